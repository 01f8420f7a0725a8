package hello;

/**
 * Общий базовый тип для экранов.
 */
public abstract class BaseScreen {

    /**
     * Текущее состояние экрана.
     */
    boolean active;

}
