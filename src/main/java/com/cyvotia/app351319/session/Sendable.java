/*
 * Contract for anything sendable; send reports the outcome as a boolean, and SessionUploader
 * returns false when a session should stay queued.
 */
package com.cyvotia.app351319.session;

public interface Sendable {
    boolean send();
}
