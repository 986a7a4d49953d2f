package com.alveria.app;

/**
 * This class has no members. The AppUtils that PingIdApplication uses is the one in
 * com.alveria.util.
 */
public final class AppUtils  {
}
