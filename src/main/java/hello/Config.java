package hello;

/**
 * Хранит настройки игры.
 */
final class Config {
    /**
     * Флаг настройки, по умолчанию включён.
     */
    static boolean enabled = true;
}
