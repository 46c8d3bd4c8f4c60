package unnamed;

/**
 * Resolves integer resource keys to strings. resolveTyped also takes a value type.
 */
public interface ErrorMapper {
    String resolveString(int resourceKey);

    String resolveTyped(int resourceKey, Class valueType);
}
