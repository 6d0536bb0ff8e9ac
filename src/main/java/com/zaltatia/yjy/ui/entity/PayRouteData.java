package com.zaltatia.yjy.ui.entity;

/**
 * Nothing in the app reads its fields, so it declares none; Gson skips the keys.
 */
public class PayRouteData {
}
