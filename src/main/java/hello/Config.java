package hello;

/**
 * Хранит настройки игры.
 */
final class Config {
    /**
     * Идёт ли отсчёт времени уровня; по умолчанию идёт.
     */
    static boolean clockRunning = true;
}
