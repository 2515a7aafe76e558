// Stand-in for firebase-encoders-json's JsonDataEncoderBuilder: its fallback encoder refuses unknown types.
package com.google.firebase.encoders.json;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoderContext;

public final class JsonDataEncoderBuilder {
    public static void a(Object obj, ObjectEncoderContext context) {
        throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
    }
}
