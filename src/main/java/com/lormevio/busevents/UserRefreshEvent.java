package com.lormevio.busevents;

// The user's data was refreshed.
public class UserRefreshEvent {
}
