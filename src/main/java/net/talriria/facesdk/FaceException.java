/*
 * Runtime exception pairing a message with a Status, built either directly or from one string
 * whose text before the first semicolon is the status index. Every Status code equals its
 * declaration position, so ordinal lookup and fromCode give the same constant.
 */
package net.talriria.facesdk;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Deprecated
@Instrumented
public class FaceException extends RuntimeException
{
    // The message arrives as "<status ordinal>;<message text>".
    public FaceException(String exceptionMessage)
    {
        // The split limit of 2 keeps later semicolons in the text: "5;too small; retry" gives the
        // message "too small; retry". A string with no semicolon has no element 1 and throws
        // ArrayIndexOutOfBoundsException.
        super(exceptionMessage.split(";", 2)[1]);
        int statusOrdinal = Integer.parseInt(exceptionMessage.split(";", 2)[0]);
        // Looks up by ordinal rather than through fromCode; "3;..." yields FACE_NOT_FOUND, while
        // an index outside 0 to 26 throws ArrayIndexOutOfBoundsException.
        this.status = Status.values()[statusOrdinal];
    }

    public Status getStatus()
    {
        return status;
    }

    @Override
    public String toString()
    {
        return "FaceException{" +
                "status=" + status +
                ", message=" + getMessage() +
                '}';
    }

    public FaceException(Status status, String exceptionMessage)
    {
        super(exceptionMessage);
        this.status = status;
    }

    @Instrumented
    public enum Status
    {
        FACE_TOO_CLOSE(0),
        FACE_CLOSE_TO_BORDER(1),
        FACE_CROPPED(2),
        FACE_NOT_FOUND(3),
        TOO_MANY_FACES(4),
        FACE_TOO_SMALL(5),
        FACE_ANGLE_TOO_LARGE(6),
        FAILED_TO_READ_IMAGE(7),
        FAILED_TO_WRITE_IMAGE(8),
        FAILED_TO_READ_MODEL(9),
        FAILED_TO_BUILD_INTERPRETER(10),
        FAILED_TO_INVOKE_INTERPRETER(11),
        FAILED_TO_ALLOCATE(12),
        INVALID_CONFIG(13),
        NO_SUCH_OBJECT_IN_BUILD(14),
        FAILED_TO_PREPROCESS_IMAGE_WHILE_PREDICT(15),
        FAILED_TO_PREPROCESS_IMAGE_WHILE_DETECT(16),
        FAILED_TO_PREDICT_LANDMARKS(17),
        INVALID_FUSE_MODE(18),
        NULLPTR(19),
        LICENSE_ERROR(20),
        INVALID_META(21),
        UNKNOWN(22),
        OK(23),
        FACE_IS_OCCLUDED(24),
        FAILED_TO_FETCH_COREML_DECRYPTION_KEY(25),
        EYES_CLOSED(26);

        private final int code;

        /**
         * Linear scan over every constant: code 26 returns EYES_CLOSED, while 27 or -1 matches
         * nothing and throws.
         */
        public static Status fromCode(final int code)
        {
            for (Status status : Status.values()) {
                if (status.code == code) {
                    return status;
                }
            }
            throw new RuntimeException("Invalid Status code: " + code);
        }

        Status(int code)
        {
            this.code = code;
        }

        public int getCode()
        {
            return code;
        }
    }

    private final Status status;
}
