// Stand-in for the GeTui push SDK (not served by any registry here): a notification message (nothing is read from it).
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
