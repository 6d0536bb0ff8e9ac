/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.zaltatia.yjy.ui.entity;

public class MailData {
}
