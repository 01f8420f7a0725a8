package hello;

/**
 * Общий базовый тип для экранов.
 */
public abstract class BaseScreen {

    /**
     * Наклон не двигает фигуры (блокировка включена).
     */
    boolean tiltLocked;

    /**
     * Задаёт направление падения фигур (наклон акселерометра).
     */
    abstract void setMode(int mode);

}
