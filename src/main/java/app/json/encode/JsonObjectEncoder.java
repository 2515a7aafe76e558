/*
 * A single shared ObjectEncoder that passes each value and its context to
 * JsonDataEncoderBuilder.a.
 */
package app.json.encode;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

public final class JsonObjectEncoder implements ObjectEncoder {
    public static final JsonObjectEncoder INSTANCE = new JsonObjectEncoder();

    /**
     * Private, so INSTANCE is the only instance this class creates.
     */
    private JsonObjectEncoder() {
    }

    @Override // com.google.firebase.encoders.Encoder
    public final void encode(Object value, Object context) {
        // The cast throws ClassCastException if context is not an ObjectEncoderContext.
        JsonDataEncoderBuilder.a(value, (ObjectEncoderContext) context);
        throw null;
    }
}
