package com.lormevio.busevents;

// An account was refreshed or bound.
public class AccountRefreshEvent {
}
