// Вспомогательные функции.
public final class Utils {

    // Число из строки; 0, если строка пуста или не является числом.
    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // Заменяет каждое вхождение from в text на to.
    // Пустая строка from оставляет текст без изменений.
    public static String replace(String text, String from, String to) {
        if (from.length() == 0) return text;
        StringBuffer sb = new StringBuffer();
        int start = 0;
        int idx;
        while ((idx = text.indexOf(from, start)) >= 0) {
            sb.append(text.substring(start, idx)).append(to);
            start = idx + from.length();
        }
        return sb.append(text.substring(start)).toString();
    }

    // Разрешает ли устройство несколько сетевых соединений одновременно:
    // они есть там, где платформа дает сокетные соединения MIDP-2.
    public static boolean canUseMultipleConnections() {
        try {
            Class.forName("javax.microedition.io.SocketConnection");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
