/*
 * Events that BaseActivity publishes; only DESTROY exists, and it ends bound streams.
 */
package com.lormevio.rx.rxlife.event;

public enum LifeEvent {
    DESTROY
}
