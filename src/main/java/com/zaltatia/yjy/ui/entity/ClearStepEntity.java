/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package com.zaltatia.yjy.ui.entity;

public class ClearStepEntity {

}
