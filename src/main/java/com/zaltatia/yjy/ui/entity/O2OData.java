/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.zaltatia.yjy.ui.entity;

public class O2OData {
}
