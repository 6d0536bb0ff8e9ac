package com.zaltatia.yjy.ui.entity;

/**
 * Posted on the event bus to reload the locally counted contributions.
 */
public class GetTimeEvent {
}
