/*
 * An empty final class with no members.
 */
package com.cyvotia.app351319.feed;

public final class FeedUtils {

}
