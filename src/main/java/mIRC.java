import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// Главный класс приложения (MIDlet).
// Показывает заставку с индикатором загрузки, пока загружаются настройки.
public final class mIRC extends MIDlet {

    // Свойства приложения (атрибуты JAD/манифеста) запущенного мидлета.
    public static mIRC properties;

    public void startApp() {
        properties = this;
        ProgressCanvas canvas = new ProgressCanvas(Settings.loadCounter());
        Display.getDisplay(this).setCurrent(canvas);
        canvas.startWorker();
        Settings.loadSettings();
        Settings.saveCounter(canvas.stopAndGetProgress());
    }

    // Значение свойства приложения key или def, если его нет;
    // trim убирает пробелы по краям значения.
    public String getValue(String key, String def, boolean trim) {
        String value = getAppProperty(key);
        if (value == null) return def;
        return trim ? value.trim() : value;
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }
}
