/*
 * Turns request result codes into user-facing text from the app's string resources.
 * getErrorStringResId maps a code to a string resource id, or to -1 when it has no mapping.
 * getErrorMessage then prefers the server's own message and otherwise falls back to a generic
 * string. Connectivity is checked first, so while offline every code, including null, yields the
 * no-network message.
 */
package com.alveria.communication;

import android.content.res.Resources;

import com.alveria.app.PingIdApplication;
import com.alveria.util.NetworkUtils;
import com.teltatec.pingid.R;

@SuppressWarnings("unused")
public class ErrorMessages {


	/**
	 * Gets the error message for the given error code. For an unknown code the message sent by the server is
	 * returned when there is one, otherwise a generic message.
	 *
	 * @param theCode
	 *            the error code
	 * @return the error message
	 */
	public static String getErrorMessage(Integer theCode, String errorResponseMessage) {
		// While offline this is the no-network id, so even a message sent by the server is not
		// used.
		int resourceIndex = getErrorStringResId(theCode);
		if (resourceIndex == -1) {
			if (errorResponseMessage != null) {
				return errorResponseMessage;
			}
			// theCode cannot be null here: a null code maps to the connection-failed id, never to
			// -1. Worked cases: -1 with no server message gives the unreachable text, and -7 gives
			// the internal server error text.
			if (theCode == -1)
				resourceIndex = R.string.error_server_is_unreachable_title;
			else
				resourceIndex = R.string.internal_server_error;
		}
		Resources appRes = PingIdApplication.getInstance().getResources();
		return appRes.getString(resourceIndex);
	}

	public static int getErrorStringResId(Integer theCode) {
		if (!NetworkUtils.isConnected()) {
			return R.string.no_network_connection_please_verify;
		}

		int resourceIndex;
		// The null test must come first, because the comparisons after it unbox theCode and would
		// throw on null.
		if (theCode == null) {
			resourceIndex = R.string.server_conn_failed;
		} else if (theCode >= 400) {
			resourceIndex = R.string.server_conn_failed;
		} else if (theCode == -9) {
			resourceIndex = R.string.enter_activation_code_incorrect_act_code;
		} else if (theCode == -10) {
			resourceIndex = R.string.Key_expired;
		} else if (theCode == -13) {
			resourceIndex = R.string.User_is_already_active;
		} else if (theCode == -16) {
			resourceIndex = R.string.error_invalid_security_header;
		} else if (theCode == -101) {
			resourceIndex = R.string.enter_activation_code_activation_error;
		} else if (theCode == -102) {
			// timeout error
			resourceIndex = R.string.process_timeout;
		} else if (theCode == -103) {
			resourceIndex = R.string.internal_client_error;
		} else if (theCode == -4) {
			resourceIndex = R.string.verify_password_password_error_exceed_pass_retry;
		} else if (theCode == -3) {
			resourceIndex = R.string.verify_password_password_error;
		} else if (theCode == -105) {
			resourceIndex = R.string.failed_uploading_image;
		} else {
			// Android resource ids are positive, so -1 cannot collide with a real id.
			resourceIndex = -1;
		}
		return resourceIndex;
	}
}
