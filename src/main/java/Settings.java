import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

// Класс для управления настройками и профилями.
// Хранит конфигурацию приложения и сохраняет ее
// в RecordStore (файлы mirc.cfg, mirc.prof, mirc.bar).
public final class Settings {

    // --- Переменные текущего профиля ---
    
    public static String profileName;  // Имя текущего сетевого профиля.
    public static String userName;  // Имя пользователя.
    public static String quitMessage;  // Сообщение при выходе из чата.
    public static String ident;  // Ident пользователя.
    public static int port;  // IRC-порт.
    public static String userMode;  // Режим пользователя.
    public static String awayReason;  // Причина временного ухода.
    public static String channelList;  // Список каналов.
    public static String charset;  // Кодировка для текущего профиля.
    public static String quitText;
    public static String partText;  // Текст при уходе с канала.

    // --- Список профилей ---
    private static int[] recordIds;  // ID записей профилей в mirc.prof.
    static int selectedIndex = -1;  // Индекс выбранного профиля.

    
    // --- Глобальные настройки приложения ---

    public static boolean autoConnect;
    public static boolean showJoinPart;
    public static boolean logEnabled;
    public static boolean beepOnMessage;
    public static boolean hideServerMessages;
    public static boolean ignoreNotices;
    public static boolean confirmExit;
    public static boolean showTimestamps;
    public static boolean sortUsers;
    public static boolean colorNicks;
    public static boolean notifyOnActivity;
    public static boolean keepAlive;
    public static boolean autoAway;
    public static boolean floodProtection;
    public static boolean dccAutoAccept;
    public static boolean showStatusBar;
    public static boolean showToolbar;
    public static boolean reconnectOnDrop;
    public static boolean playEvents;
    public static boolean highlightWords;
    public static boolean showUserCount;
    public static boolean wrapLines;
    public static boolean useProxy;
    public static boolean blockCtcp;
    public static boolean scrollOnOutput;
    public static boolean saveHistory;
    public static boolean overrideColors;
    public static boolean echoCommands;
    public static boolean logPrivate;
    public static boolean showMotd;
    public static boolean ctcpReplies;
    public static boolean cycleOnKick;
    public static boolean autoRejoin;
    public static int maxLines;  // Макс. число строк в канале.
    public static int maxHistory;  // Макс. число команд в истории ввода.
    public static String infoSoundFile;  // Файл звука информационных сообщений.
    public static String actionSoundFile;  // Файл звука событий.
    public static String messageSoundFile;  // Файл звука персональных
                                            // сообщений.
    // Уведомления в чате об отдельных событиях.
    public static boolean showAwayNoticeFlag;
    public static boolean notifyJoinsFlag;
    public static boolean notifyQuitsFlag;
    public static boolean notifyNickChangesFlag;
    public static boolean notifyKicksFlag;
    public static boolean notifyModesFlag;
    public static boolean notifyTopicsFlag;
    public static int pingInterval;  // Частота ping в секундах.
    public static int pongTimeout;  // Таймаут ответа сервера в секундах.
    public static int retryDelay;  // Задержка перед повторным подключением.
    public static int connectTimeout;  // Таймаут соединения.
    public static int reconnectAttempts;  // Число попыток переподключения.
    public static int fontSize;
    public static int maxConnections;  // Макс. число одновременных сетей.
    public static int screenMode;
    public static String defaultNick;  // Ник пользователя по умолчанию.
    public static String alternateNick;  // Резервный ник пользователя.
    public static String realNameText;
    public static String kickMessage;
    public static String fingerReply;  // Ответ на CTCP-запрос типа FINGER.
    public static String pingReply;  // Ответ на CTCP-запрос типа PING.
    public static String versionReply;  // Ответ на CTCP-запрос типа VERSION.
    public static String userInfoReply;  // Ответ на CTCP-запрос типа USERINFO.
    public static String clientInfo;  // Ответ на CTCP-запрос типа CLIENTINFO.
    public static String awayTag;  // Метка для отображения статуса away.
    public static String welcomeText;
    public static String motdText;
    public static String signature;
    public static String nickColors;  // Цветовые коды в формате mIRC.
    public static String ctcpPrefix;
    public static String serverPassword;  // Пароль к IRC-серверу.
    
    // Макросы быстрого доступа к командам и текстам.
    public static String[] macros;
    // Общий переключатель использования макросов.
    public static boolean macrosEnabled;

    // --- Внутренние переменные для версионирования и загрузки ---
    private static int cfgVersion;  // Версия формата настроек (mirc.cfg).
    private static int profVersion;  // Версия формата профилей (mirc.prof).
    private static int profFormatVersion;  // Версия формата текущего профиля.
    // Дополнительные флаги профиля
    private static boolean[] profileFlags = { false, false, false };
    // Дополнительные числа профиля
    private static int[] profileCounters = { 0, 0 };
    // Дополнительные строки профиля
    private static String[] profileStrings = { "", "" };
    // Зарезервированные числа настроек
    private static int[] extraInts = { 0, 0, 0, 0, 0 };
    // Зарезервированные флаги настроек
    private static boolean[] toggles =
        { false, false, false, false, false, false, false, false, false,
          false };
    // Зарезервированные строки настроек
    private static String[] extraStrings = { "", "", "" };

    
    // Устанавливает значения настроек по умолчанию.
    public static void resetDefaults() {
        autoConnect = false;
        showJoinPart = true;
        logEnabled = true;
        beepOnMessage = true;
        hideServerMessages = false;
        ignoreNotices = false;
        confirmExit = true;
        showTimestamps = true;
        sortUsers = true;
        colorNicks = true;
        notifyOnActivity = true;
        keepAlive = false;
        autoAway = false;
        floodProtection = true;
        dccAutoAccept = false;
        showStatusBar = true;
        showToolbar = true;
        reconnectOnDrop = true;
        playEvents = true;
        highlightWords = false;
        showUserCount = true;
        wrapLines = true;
        useProxy = true;
        blockCtcp = false;
        scrollOnOutput = true;
        saveHistory = true;
        overrideColors = false;
        echoCommands = false;
        logPrivate = false;
        showMotd = false;
        ctcpReplies = false;
        cycleOnKick = false;
        autoRejoin = false;
        maxLines = 1000;
        maxHistory = 20;
        infoSoundFile = "info.mp3";
        actionSoundFile = "action.mp3";
        messageSoundFile = "mess.mp3";
        showAwayNoticeFlag = true;
        notifyJoinsFlag = true;
        notifyQuitsFlag = true;
        notifyNickChangesFlag = true;
        notifyKicksFlag = true;
        notifyModesFlag = true;
        notifyTopicsFlag = false;
        pingInterval = 60;
        pongTimeout = 30;
        retryDelay = 8;
        connectTimeout = 100;
        reconnectAttempts = 1;
        fontSize = 8;
        maxConnections = 1;
        screenMode = 1;
        defaultNick = "";
        alternateNick = "";
        realNameText = "";
        fingerReply = "Matamu wi di finger......";
        pingReply = "Ping reply 2012 seconds";
        versionReply = "";
        userInfoReply = "12 desember 2012";
        clientInfo = "";
        awayTag = "[off]";
        welcomeText = "";
        motdText = "";
        signature = "";
        nickColors = "03,09";
        ctcpPrefix = "";
        kickMessage = "";
        serverPassword = "";
    }

    
    // Задает стандартный набор макросов.
    public static void initMacros() {
        macrosEnabled = false;  // макросы по умолчанию выключены
        macros = new String[40];  // новый массив вмещающий 40 макросов
        for (int i = 0; i < 40; i++) {
            macros[i] = ""; // Заполняем все ячейки
        }
        macros[0] = "/favourites";
        macros[1] = "/nameslist";
        macros[2] = "/LYBA";
        macros[3] = "/PageUp";
        macros[4] = "/prevwindow";
        macros[5] = "";
        macros[6] = "/nextwindow";
        macros[7] = "/screendown";
        macros[8] = "/linedown";
        macros[9] = "/PageDown";
        macros[10] = "";
        macros[11] = "";
        macros[12] = "";
        macros[13] = "/copy -b %s1% | /msg %chan% tq %tempbuf%";
        macros[14] = "/clear";
        macros[16] = "/copy -b %s1% | /msg %chan% wb %tempbuf%... | /notice %tempbuf% %c%4John Love Jane";
        macros[17] = "/copy -cz";
        macros[18] = "/copy -c";
        macros[19] = "/j #%text(join chan)%";
        macros[21] = "/copy -b %s1% | /whois %tempbuf%";
        macros[22] = "/notice %chan% %text(Notice %chan%)%";
        macros[23] = "/notice %nick% %text(Notice %nick%)%";
        macros[29] = "";
    }

    
    public static int loadCounter() {
        int cnt = 0;
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("mirc.bar", true);
            DataInputStream dis = new DataInputStream(
                new ByteArrayInputStream(rs.getRecord(1))
            );
            cnt = dis.readInt();
            dis.close();
            rs.closeRecordStore();
        } catch (Exception e) {
            // Записи нет: создаем пустую
            try {
                if (rs.getNumRecords() == 0) {
                    byte[] data = new byte[0];
                    rs.addRecord(data, 0, data.length);
                }
                rs.closeRecordStore();
            } catch (Exception e2) {
            }
        }
        return cnt;
    }

    
    public static void saveCounter(int cnt) {
        if (cnt == 0) return; // Нулевое значение не сохраняется
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeInt(cnt);
            byte[] data = baos.toByteArray();
            dos.close();
            baos.close();
            RecordStore rs = RecordStore.openRecordStore("mirc.bar", true);
            rs.setRecord(1, data, 0, data.length);
            rs.closeRecordStore();
        } catch (Exception e) {
        }
    }

    
    // Загружает настройки из RecordStore-файлов.
    // Перед загрузкой устанавливаются значения по умолчанию;
    // при отсутствии или неизвестной версии конфигурации
    // файлы создаются заново.
    public static void loadSettings() {
        resetDefaults();
        initMacros();

        try {
            // Открываем или создаем файл конфигурации
            RecordStore rs = RecordStore.openRecordStore("mirc.cfg", true);

            String cfgInfo = "";
            try {
                byte[] data = rs.getRecord(1);
                DataInputStream dis = new DataInputStream(
                    new ByteArrayInputStream(data)
                );
                cfgInfo = dis.readUTF();
            } catch (Exception e) {
                // Запись не существует
            }

            // Извлекаем версию конфигурации
            cfgVersion = cfgInfo.indexOf("mirc.cfg#");
            if (cfgVersion >= 0 && cfgInfo.indexOf(':') > cfgVersion) {
                cfgVersion = Utils.parseInt(cfgInfo.substring(
                    cfgInfo.indexOf('#') + 1, cfgInfo.indexOf(':'))
                );
            } else {
                cfgVersion = 0;
            }
            // Извлекаем версию профилей
            if (cfgVersion > 0) {
                int idx = cfgInfo.indexOf(':');
                cfgInfo = cfgInfo.substring(idx + 1);
                profVersion = cfgInfo.indexOf("mirc.prof#");
                if (profVersion < 0) {
                    profVersion = 0;
                } else {
                    profVersion = Utils.parseInt(cfgInfo.substring(
                        cfgInfo.indexOf('#') + 1)
                    );
                }
            }

            if (cfgVersion == 0 || profVersion == 0) {
                rs.closeRecordStore();
                try {
                    RecordStore.deleteRecordStore("mirc.cfg");
                    RecordStore.deleteRecordStore("mirc.prof");
                } catch (Exception e) {
                }
                rs = RecordStore.openRecordStore("mirc.cfg", true);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                final DataOutputStream dos = new DataOutputStream(baos);
                cfgVersion = 17;
                profVersion = 1;
                dos.writeUTF(new StringBuffer()
                    .append("mirc.cfg#")
                    .append(cfgVersion)
                    .append(':')
                    .append("mirc.prof")
                    .append('#')
                    .append(profVersion)
                    .toString()
                );

                byte[] data = baos.toByteArray();
                dos.close();
                rs.addRecord(data, 0, data.length);

                data = new byte[0];
                rs.addRecord(data, 0, data.length);
                rs.addRecord(data, 0, data.length);

                saveSelectedIndex();
                saveSettings();
            } else {
                DataInputStream dis = new DataInputStream(
                    new ByteArrayInputStream(rs.getRecord(2))
                );
                selectedIndex = dis.readInt();

                // Поля, появившиеся в более поздних версиях формата,
                // читаются только при соответствующей версии.
                dis = new DataInputStream(
                    new ByteArrayInputStream(rs.getRecord(3))
                );
                autoConnect = dis.readBoolean();
                showJoinPart = dis.readBoolean();
                logEnabled = dis.readBoolean();
                beepOnMessage = dis.readBoolean();
                hideServerMessages = dis.readBoolean();
                ignoreNotices = dis.readBoolean();
                confirmExit = dis.readBoolean();
                sortUsers = dis.readBoolean();
                showTimestamps = dis.readBoolean();
                colorNicks = dis.readBoolean();
                if (cfgVersion >= 2) {
                    keepAlive = dis.readBoolean();
                    dis.readBoolean();
                }
                if (cfgVersion >= 4) {
                    autoAway = dis.readBoolean();
                }
                if (cfgVersion >= 7) {
                    floodProtection = dis.readBoolean();
                }
                if (cfgVersion >= 12) {
                    dccAutoAccept = dis.readBoolean();
                }
                if (cfgVersion >= 14) {
                    showStatusBar = dis.readBoolean();
                }
                if (cfgVersion >= 15) {
                    showToolbar = dis.readBoolean();
                }
                if (cfgVersion >= 13) {
                    reconnectOnDrop = dis.readBoolean();
                }
                if (cfgVersion >= 16) {
                    playEvents = dis.readBoolean();
                }
                if (cfgVersion >= 11) {
                    highlightWords = dis.readBoolean();
                }
                if (cfgVersion >= 10) {
                    showUserCount = dis.readBoolean();
                }
                if (cfgVersion >= 8) {
                    wrapLines = dis.readBoolean();
                }
                if (cfgVersion >= 12) {
                    useProxy = dis.readBoolean();
                }
                if (cfgVersion >= 17) {
                    blockCtcp = dis.readBoolean();
                }
                if (cfgVersion >= 9) {
                    scrollOnOutput = dis.readBoolean();
                }
                saveHistory = dis.readBoolean();
                if (cfgVersion >= 5) {
                    overrideColors = dis.readBoolean();
                    echoCommands = dis.readBoolean();
                    if (cfgVersion >= 6) {
                        logPrivate = dis.readBoolean();
                    }
                    showMotd = dis.readBoolean();
                    ctcpReplies = dis.readBoolean();
                    cycleOnKick = dis.readBoolean();
                    autoRejoin = dis.readBoolean();
                    maxLines = dis.readInt();
                    maxHistory = dis.readInt();
                    infoSoundFile = dis.readUTF();
                    actionSoundFile = dis.readUTF();
                    messageSoundFile = dis.readUTF();
                }
                if (cfgVersion >= 11) {
                    showAwayNoticeFlag = dis.readBoolean();
                    notifyJoinsFlag = dis.readBoolean();
                    notifyQuitsFlag = dis.readBoolean();
                    notifyNickChangesFlag = dis.readBoolean();
                    notifyKicksFlag = dis.readBoolean();
                    notifyModesFlag = dis.readBoolean();
                    notifyTopicsFlag = dis.readBoolean();
                }
                pingInterval = dis.readInt();
                pongTimeout = dis.readInt();
                if (cfgVersion >= 8) {
                    retryDelay = dis.readInt();
                }
                connectTimeout = dis.readInt();
                if (cfgVersion >= 7) {
                    reconnectAttempts = dis.readInt();
                }
                if (cfgVersion >= 3) {
                    fontSize = dis.readInt();
                }
                if (cfgVersion >= 10) {
                    maxConnections = dis.readInt();
                }
                if (!Utils.canUseMultipleConnections()) {
                    maxConnections = 0;
                }
                if (cfgVersion >= 5) {
                    screenMode = dis.readInt();
                }
                dis.readUTF();
                defaultNick = dis.readUTF();
                alternateNick = dis.readUTF();
                realNameText = dis.readUTF();
                serverPassword = dis.readUTF();
                kickMessage = dis.readUTF();
                fingerReply = dis.readUTF();
                pingReply = dis.readUTF();
                versionReply = dis.readUTF();
                userInfoReply = dis.readUTF();
                clientInfo = dis.readUTF();
                awayTag = dis.readUTF();
                welcomeText = dis.readUTF();
                motdText = dis.readUTF();
                signature = dis.readUTF();
                nickColors = dis.readUTF();
                ctcpPrefix = dis.readUTF();
                notifyOnActivity = dis.readBoolean();
                if (cfgVersion >= 15) {
                    for (int i = 0; i < 40; i++) {
                        macros[i] = dis.readUTF();
                    }
                    macrosEnabled = dis.readBoolean();
                }
                for (int i = 0; i < 10; i++) {
                    toggles[i] = dis.readBoolean();
                }
                for (int i = 0; i < 5; i++) {
                    extraInts[i] = dis.readInt();
                }
                for (int i = 0; i < 3; i++) {
                    extraStrings[i] = dis.readUTF();
                }
                dis.close();
            }

            rs.closeRecordStore();

        } catch (Exception e) {
            e.printStackTrace();
        }

        loadProfileList();
        loadProfile(selectedIndex);
    }

    
    // Загружает список профилей из файла "mirc.prof".
    // Возвращает массив имен профилей.
    public static String[] loadProfileList() {
        String[] profileNames = null;
        try {
            RecordStore rs = RecordStore.openRecordStore("mirc.prof", true);
            if (rs.getNumRecords() == 0) {
                rs.addRecord(new byte[4], 0, 4);
                rs.closeRecordStore();
                recordIds = new int[0];
                profileNames = new String[0];
            } else {
                DataInputStream dis = new DataInputStream(
                    new ByteArrayInputStream(rs.getRecord(1))
                );
                rs.closeRecordStore();
                int count = dis.readInt();
                profileNames = new String[count];
                recordIds = new int[count];
                for (int i = 0; i < profileNames.length; i++) {
                    profileNames[i] = dis.readUTF();
                    recordIds[i] = dis.readInt();
                }
                dis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return profileNames;
    }

    
    // Загружает параметры из выбранного пользователем профиля
    // (index — его номер в списке) и устанавливает их.
    public static void loadProfile(int index) {
        String name = "";
        String users = "";
        String addresses = "";
        String channels = "";
        String serverList =
            new StringBuffer().append(addresses).append(name).toString();

        profileName = "";
        userName = "";
        quitMessage = "";
        ident = TextCodec.decode(new StringBuffer()
            .append(channels)
            .append(users)
            .toString()
        );
        port = Utils.parseInt(mIRC.properties.getValue("", null, true));
        channelList = TextCodec.decode(serverList);
        userMode = "";
        awayReason = "";
        charset = "Windows-1251";
        quitText = "";
        partText = "";

        if (index >= 0 && index < recordIds.length) {
            try {
                int id = recordIds[index];
                RecordStore rs = RecordStore.openRecordStore("mirc.prof", false);
                if (id > 0) {
                    DataInputStream dis = new DataInputStream(
                        new ByteArrayInputStream(rs.getRecord(id))
                    );

                    profFormatVersion = 0;
                    profileName = dis.readUTF();
                    // Имя может начинаться с маркера \u0001 и версии формата
                    if (!profileName.equals("")
                        && profileName.length() > 1
                        && profileName.charAt(0) == 1
                    ) {
                        profFormatVersion = profileName.charAt(1);
                        profileName = profileName.substring(2);
                    }

                    userName = dis.readUTF();
                    quitMessage = dis.readUTF();
                    ident = dis.readUTF();
                    port = dis.readInt();
                    channelList = Utils.replace(dis.readUTF(), "", ";");
                    userMode = dis.readUTF();
                    awayReason = dis.readUTF();
                    quitText = dis.readUTF();
                    partText = dis.readUTF();
                    if (profFormatVersion >= 1) {
                        charset = dis.readUTF();
                    }
                    // Считываем доп. поля профиля
                    for (int i = 0; i < 3; i++) {
                        profileFlags[i] = dis.readBoolean();
                    }
                    for (int i = 0; i < 2; i++) {
                        profileCounters[i] = dis.readInt();
                    }
                    for (int i = 0; i < 2; i++) {
                        profileStrings[i] = dis.readUTF();
                    }
                }
                rs.closeRecordStore();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    
    // Сохраняет текущие параметры как новый профиль в конце списка.
    public static void addProfile() {
        saveProfile(recordIds.length);
    }

    
    // Сохраняет текущие параметры в выбранный пользователем профиль
    // по указанному индексу.
    public static void saveProfile(int index) {
        try {
            RecordStore rs = RecordStore.openRecordStore("mirc.prof", false);
            updateProfileIndex(rs, index, profileName);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeUTF(new StringBuffer().append('\001').append('\001').append(profileName).toString());
            dos.writeUTF(userName);
            dos.writeUTF(quitMessage);
            dos.writeUTF(ident);
            dos.writeInt(port);
            dos.writeUTF(channelList);
            dos.writeUTF(userMode);
            dos.writeUTF(awayReason);
            dos.writeUTF(quitText);
            dos.writeUTF(partText);
            dos.writeUTF(charset);
            // Записываем доп. поля профиля
            for (int i = 0; i < 3; i++) {
                dos.writeBoolean(profileFlags[i]);
            }
            for (int i = 0; i < 2; i++) {
                dos.writeInt(profileCounters[i]);
            }
            for (int i = 0; i < 2; i++) {
                dos.writeUTF(profileStrings[i]);
            }
            byte[] data = baos.toByteArray();
            dos.close();
            rs.setRecord(recordIds[index], data, 0, data.length);
            rs.closeRecordStore();

            if (profVersion < 1) resetConfigRecord();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    
    private static void resetConfigRecord() {
        try {
            RecordStore rs = RecordStore.openRecordStore("mirc.cfg", true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeUTF("mirc.cfg#" + cfgVersion + ":mirc.prof#" + profVersion);
            byte[] data = baos.toByteArray();
            rs.setRecord(1, data, 0, data.length);
            dos.close();
            baos.close();
            rs.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    
    // Удаляет профиль по указанному индексу.
    public static void deleteProfile(int index) {
        try {
            RecordStore rs = RecordStore.openRecordStore("mirc.prof", false);
            rs.deleteRecord(recordIds[index]);
            updateProfileIndex(rs, index, null);
            rs.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    
    // Обновляет индекс профилей в RecordStore
    // (добавляет, изменяет, удаляет запись).
    private static void updateProfileIndex(RecordStore rs, int index, String profileName) throws Exception {
        boolean addNew = false;
        byte[] indexData = rs.getRecord(1);
        DataInputStream dis = new DataInputStream(
            new ByteArrayInputStream(indexData)
        );
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        int count = dis.readInt();
        if (profileName == null && index >= 0 && index < count) {
            count--;
            recordIds = new int[count];
        } else if (index >= 0 && index < count) {
            if (profileName == null) return;
        } else {
            count++;
            recordIds = new int[count];
            addNew = true;
        }
        dos.writeInt(count);
        int i = 0;
        while (i < count && (i != count - 1 || !addNew)) {
            if (i == index) {
                if (profileName != null) {
                    dis.readUTF();
                    dos.writeUTF(profileName);
                    recordIds[i] = dis.readInt();
                    dos.writeInt(recordIds[i]);
                } else {
                    // Пропускаем удаляемую запись
                    dis.readUTF();
                    dis.readInt();
                    dos.writeUTF(dis.readUTF());
                    recordIds[i] = dis.readInt();
                    dos.writeInt(recordIds[i]);
                }
            } else {
                dos.writeUTF(dis.readUTF());
                recordIds[i] = dis.readInt();
                dos.writeInt(recordIds[i]);
            }
            i++;
        }
        if (addNew) {
            dos.writeUTF(profileName);
            recordIds[i] = rs.getNextRecordID();
            dos.writeInt(recordIds[i]);
            rs.addRecord(new byte[0], 0, 0);
        }
        byte[] data = baos.toByteArray();
        dis.close();
        dos.close();
        rs.setRecord(1, data, 0, data.length);
        if (selectedIndex >= recordIds.length) {
            selectedIndex = recordIds.length - 1;
        }
    }

    
    // Сохраняет выбранный индекс профиля.
    public static void saveSelectedIndex() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeInt(selectedIndex);
            byte[] data = baos.toByteArray();
            dos.close();
            baos.close();
            RecordStore rs = RecordStore.openRecordStore("mirc.cfg", true);
            rs.setRecord(2, data, 0, data.length);
            rs.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    
    public static void saveSettings() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);

            dos.writeBoolean(autoConnect);
            dos.writeBoolean(showJoinPart);
            dos.writeBoolean(logEnabled);
            dos.writeBoolean(beepOnMessage);
            dos.writeBoolean(hideServerMessages);
            dos.writeBoolean(ignoreNotices);
            dos.writeBoolean(confirmExit);
            dos.writeBoolean(sortUsers);
            dos.writeBoolean(showTimestamps);
            dos.writeBoolean(colorNicks);
            dos.writeBoolean(keepAlive);
            dos.writeBoolean(false);
            dos.writeBoolean(autoAway);
            dos.writeBoolean(floodProtection);
            dos.writeBoolean(dccAutoAccept);
            dos.writeBoolean(showStatusBar);
            dos.writeBoolean(showToolbar);
            dos.writeBoolean(reconnectOnDrop);
            dos.writeBoolean(playEvents);
            dos.writeBoolean(highlightWords);
            dos.writeBoolean(showUserCount);
            dos.writeBoolean(wrapLines);
            dos.writeBoolean(useProxy);
            dos.writeBoolean(blockCtcp);
            dos.writeBoolean(scrollOnOutput);
            dos.writeBoolean(saveHistory);
            dos.writeBoolean(overrideColors);
            dos.writeBoolean(echoCommands);
            dos.writeBoolean(logPrivate);
            dos.writeBoolean(showMotd);
            dos.writeBoolean(ctcpReplies);
            dos.writeBoolean(cycleOnKick);
            dos.writeBoolean(autoRejoin);

            dos.writeInt(maxLines);
            dos.writeInt(maxHistory);
            dos.writeUTF(infoSoundFile);
            dos.writeUTF(actionSoundFile);
            dos.writeUTF(messageSoundFile);

            dos.writeBoolean(showAwayNoticeFlag);
            dos.writeBoolean(notifyJoinsFlag);
            dos.writeBoolean(notifyQuitsFlag);
            dos.writeBoolean(notifyNickChangesFlag);
            dos.writeBoolean(notifyKicksFlag);
            dos.writeBoolean(notifyModesFlag);
            dos.writeBoolean(notifyTopicsFlag);

            dos.writeInt(pingInterval);
            dos.writeInt(pongTimeout);
            dos.writeInt(retryDelay);
            dos.writeInt(connectTimeout);
            dos.writeInt(reconnectAttempts);
            dos.writeInt(fontSize);
            if (!Utils.canUseMultipleConnections()) maxConnections = 0;
            dos.writeInt(maxConnections);
            dos.writeInt(screenMode);

            // Пустая строка на месте неиспользуемого поля
            dos.writeUTF("");
            dos.writeUTF(defaultNick);
            dos.writeUTF(alternateNick);
            dos.writeUTF(realNameText);
            dos.writeUTF(serverPassword);
            dos.writeUTF(kickMessage);

            dos.writeUTF(fingerReply);
            dos.writeUTF(pingReply);
            dos.writeUTF(versionReply);
            dos.writeUTF(userInfoReply);
            dos.writeUTF(clientInfo);
            dos.writeUTF(awayTag);
            dos.writeUTF(welcomeText);
            dos.writeUTF(motdText);
            dos.writeUTF(signature);
            dos.writeUTF(nickColors);
            dos.writeUTF(ctcpPrefix);
            dos.writeBoolean(notifyOnActivity);
            // Сохраняем макросы
            for (int i = 0; i < 40; i++) {
                dos.writeUTF(macros[i]);
            }
            dos.writeBoolean(macrosEnabled);
            
            // Сохраняем 10 зарезервированных булевых значений
            for (int i = 0; i < 10; i++) {
                dos.writeBoolean(toggles[i]);
            }
            // Сохраняем 5 зарезервированных чисел
            for (int i = 0; i < 5; i++) {
                dos.writeInt(extraInts[i]);
            }
            // Сохраняем 3 зарезервированных строки
            for (int i = 0; i < 3; i++) {
                dos.writeUTF(extraStrings[i]);
            }

            byte[] data = baos.toByteArray();
            dos.close();
            baos.close();

            RecordStore rs = RecordStore.openRecordStore("mirc.cfg", true);
            rs.setRecord(3, data, 0, data.length);
            rs.closeRecordStore();

            if (cfgVersion < 17) {
                cfgVersion = 17;
                resetConfigRecord();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
