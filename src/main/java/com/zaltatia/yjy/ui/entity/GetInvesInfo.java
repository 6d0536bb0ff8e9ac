package com.zaltatia.yjy.ui.entity;

/**
 * A response that carries only the result code and message.
 */
public class GetInvesInfo extends BaseInfo {
}
