/*
 * Static entry points for kotlinx.serialization serializer lookup. Each method passes its
 * arguments unchanged to the matching SerializerLookup method and returns that result. Between
 * them they cover: a class with type-argument serializers, a type reference in a registry and its
 * nullable variant, a class's generated serializer, and one serializer per type argument in a
 * list.
 */
package unnamed;

import java.util.List;

import kotlinx.serialization.KSerializer;

public final class SerializerFactoriesKt {

    public static final KSerializer<? extends Object> serializerWithArguments(ClassReference<Object> clazz,
            List<? extends TypeReference> args, List<? extends KSerializer<Object>> typeArgumentsSerializers) {
        return SerializerLookup.serializerWithArguments(clazz, args, typeArgumentsSerializers);
    }

    public static final KSerializer<Object> serializerByKType(SerializerRegistry registry, TypeReference type) {
        return SerializerLookup.serializerByKType(registry, type);
    }

    public static final <T> KSerializer<T> generatedSerializer(ClassReference<T> clazz) {
        return SerializerLookup.generatedSerializer(clazz);
    }

    public static final KSerializer<Object> nullableSerializerByKType(SerializerRegistry registry, TypeReference type) {
        return SerializerLookup.nullableSerializerByKType(registry, type);
    }

    public static final List<KSerializer<Object>> serializersForParameters(SerializerRegistry registry,
                                                                           List<? extends TypeReference> args,
                                                                           boolean isTopLevel) {
        return SerializerLookup.serializersForParameters(registry, args, isTopLevel);
    }
}
