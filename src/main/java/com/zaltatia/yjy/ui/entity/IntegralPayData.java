/*
 * Empty and package-private, so it carries no fields and can be named only inside this package.
 */
package com.zaltatia.yjy.ui.entity;

class IntegralPayData {
}
