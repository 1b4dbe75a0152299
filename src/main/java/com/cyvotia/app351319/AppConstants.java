/*
 * Empty final class that declares no constants or other members.
 */
package com.cyvotia.app351319;

public final class AppConstants {
}
