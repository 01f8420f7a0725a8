package hello;

/**
 * Общий базовый тип для экранов.
 */
public abstract class BaseScreen {

    /**
     * Текущее состояние экрана.
     */
    boolean active;

    /**
     * Задаёт направление падения фигур (наклон акселерометра).
     */
    abstract void setMode(int mode);

}
