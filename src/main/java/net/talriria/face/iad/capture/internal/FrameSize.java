package net.talriria.face.iad.capture.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class FrameSize extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final FrameSize DEFAULT_INSTANCE = new FrameSize();
    public static final int HEIGHT_FIELD_NUMBER = 2;
    private static volatile Parser<FrameSize> PARSER = null;
    public static final int WIDTH_FIELD_NUMBER = 1;
    private int height_;
    private int width_;

    static {
        GeneratedMessageLite.registerDefaultInstance(FrameSize.class, DEFAULT_INSTANCE);
    }

    public static FrameSizeBuilder newBuilder() {
        return (FrameSizeBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    static void setHeight(FrameSize instance, int value) {
        instance.height_ = value;
    }

    static void setWidth(FrameSize instance, int value) {
        instance.width_ = value;
    }

    static FrameSize defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg12) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new FrameSize();
            case NEW_BUILDER:
                return new FrameSizeBuilder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002\u0004", new Object[]{"width_", "height_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<FrameSize> parser = PARSER;
                if (parser == null) {
                    synchronized (FrameSize.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
