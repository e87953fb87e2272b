// Раскодирование скрытых строк программы.
public final class TextCodec {

    // Декодер не пишется: текст возвращается без изменений.
    public static String decode(String text) {
        return text;
    }
}
