/*
 * Loads a bubble-shooter level from one of several JSON sources plus a CSV-style header row,
 * decodes each bubble code into a Bubble, and keeps the result with some randomly derived control
 * state for the game screen. Static helpers also handle remotely supplied level sets: they record
 * box assignments (A, B or C), versions and hashes in FbaseData, decide whether a downloaded level
 * may be used, and save test levels and CSV rows to local storage. In loadLevel, isDdnaLevel,
 * isUseBLevel, readLocal and the game mode pick the file; dealLevelInfoStr parses the header and
 * decodeBubbleCode builds the bubbles. It then computes the score with calcLevelMark and builds a
 * Level, whose constructor runs initControlState. The static fields gameMode, bossLevelNum and
 * levelCsvLines are shared by all calls, and isBoss builds bossLevelNum lazily on first use.
 */
package com.seldanix.bubble.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Json;
import com.seldanix.bubble.LevelInfo;
import com.seldanix.bubble.ad.DoodleHelper;
import com.seldanix.bubble.assets.Datas;
import com.seldanix.bubble.dataStore.FbaseData;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.screen.GameScreen;
import com.seldanix.bubble.util.CrcUtil;
import com.seldanix.bubble.util.PythonArray;
import com.seldanix.bubble.util.PythonDict;
import com.seldanix.bubble.util.json.JSONObject;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class Level {
    /**
     * Captured when the class is initialised, and re-read by loadLevel and loadLevelCsv before
     * they use it; mode 1 selects the customDatab files.
     */
    private static int gameMode = BubbleGame.getGame().getMode();
    private LinkedList<Bubble> bubbles; // 存泡泡
    private int levelNum;
    private ArrayList<LevelInfo.ColorType> allColor;
    /**
     * Index 0 first receives CSV field 2 and is then overwritten with the total score by
     * calcLevelMark; indices 1 and 2 come from fields 3 and 4, and index 3 is the boss flag from
     * field 1.
     */
    private int[] startMark;
    /**
     * These three defaults stay in place whenever initControlState rejects the wave bounds and
     * returns early.
     */
    private int unknownBallState = 1;
    private int randomBallState = 1;
    private int randomBallFactor = 10;
    private final int ballNum;
    private final LinkedList<Integer> readyBalls;
    /**
     * Packs two bounds as lower*100+upper, so the loadLevel default 3232 means the range 32..32.
     */
    private int wave_eage;
    /**
     * Defaults to (-1, 1) from loadLevel and is replaced only when a 17-field header supplies both
     * values, each divided by 100.
     */
    private Vector2 LRedge;
    /**
     * The random number drawn by initControlState, reported by unKnownMes.
     */
    private int resultValue;
    /**
     * True when header field 2 equals 1; exposed through isStuckPoint.
     */
    private boolean belongSp;
    private boolean bossFlag;
    /**
     * Null until getBossLevel runs; isBoss and updateDnaBoss add and remove entries afterwards, so
     * updateDnaBoss needs it filled first.
     */
    static HashSet<Integer> bossLevelNum;
    /**
     * Preferences name whose entries map a level number (as a string) to the CRC expected for that
     * level's file text.
     */
    private static final String CHECK_CRC_LOG="checkInfo";
    // 用来判断读取的关卡是local或者in包
    public static String loadType;
    //读取本地关卡
    public static boolean readLocal;

    /**
     * wave_eage has to be assigned before initControlState runs, because that method derives every
     * control value from it; when GameScreen.recordProcess is set, the chosen states are appended
     * to edge.txt.
     */
    public Level(int levelNum, int ballNum, int[] startMark, LinkedList<Integer> readyBalls,boolean bossFlag, LinkedList<Bubble> bubbles, ArrayList<LevelInfo.ColorType> allColor,
                 int wave_eage, Vector2 LRedge, boolean belongSp) {
        this.bossFlag = bossFlag;
        this.bubbles = bubbles;
        this.levelNum = levelNum;
        this.allColor = allColor;
        this.startMark = startMark;
        this.ballNum = ballNum;
        this.readyBalls = readyBalls;
        this.wave_eage = wave_eage;
        this.LRedge = LRedge;
        this.belongSp=belongSp;
        initControlState();
        if(GameScreen.recordProcess) {
            FileHandle localTxt= Gdx.files.local("edge.txt");
            localTxt.writeString("\n问号球:"+unknownBallState+"--随机球："+randomBallState+"--出现比例："+randomBallFactor,true,"utf-8");
        }
    }
    /**
     * Filled by getBossLevel from the level CSV and overwritten by updateDnaBoss with the rows of
     * the downloaded CSV.
     */
    static String[] levelCsvLines;

    /**
     * Forces boxes BOX_1 to BOX_15 to assignment "C", which isUseBLevel treats as not using
     * downloaded levels.
     */
    public static void CloseTest(){
        FbaseData fbaseData = BubbleGame.getGame().getFbaseData();
        for (int i = 1; i <=15; i++) {
           String boxName="BOX_"+i;
           fbaseData.setBOX_AB(boxName,"C");
        }
    }
    //获取关卡总分
    public static void calcLevelMark(LinkedList<Bubble> nowGameBubble, int[] startMark) {
        // Bubbles whose color number is below 6 are worth 10 and the rest 20, and colorless
        // bubbles are skipped; for example colors 2, 5 and 7 give 10+10+20 = 40. The sum replaces
        // whatever startMark[0] held.
        int sum = 0;
        for (Bubble b : nowGameBubble) {
            LevelInfo.ColorType value = b.getColor();
            if (value == null) continue;
            if (value.getNumber() < 6) {
                sum += 10;
            } else {
                sum += 20;
            }
        }
        startMark[0] = sum;
    }

    /**
     * True for a non-empty string without spaces; a null argument is not handled.
     */
    public static boolean checkStr( String s){
         return !s.isEmpty()&& !s.contains( " ");
    }
    //处理fBase 里的 boss关的缓存更新
    public static void dealFBaseBLevel(ArrayList<Integer> fBaseBLevel){
        FbaseData fbaseData = BubbleGame.getGame().getFbaseData();
        String bossStr=fbaseData.getBLevel();
        for (Integer id:fBaseBLevel ) {
            // The pattern has to match the whole string, so an id is skipped when it already
            // appears with a comma on each side, e.g. id 5 in "1,5,7"; ids of zero or below are
            // skipped as well.
            if (id>0&&!Pattern.compile(".*,+" +id+",.*|\\b").matcher(bossStr).matches()){
                fbaseData.setBLevel(id,true);
            }
        }

    }
    //处理从云端请求回来的关卡配置规则
    public static void dealFBaseLevel(HashMap<String, PythonDict> jMap){
        FbaseData fbaseData = BubbleGame.getGame().getFbaseData();
        // The player's current level, read once and used below to decide whether a box's levels
        // are still ahead of the player.
        int customNum = BubbleGame.getGame().getCustomData().getCustomNum();
        Gdx.app.log("fb_test_c",""+jMap.size());
        for (Map.Entry<String,PythonDict> entry:jMap.entrySet() ) {
            String boxName = entry.getKey();
            ArrayMap boxInfo = entry.getValue();
            // Entries without a "flag" key are ignored entirely.
            if (boxInfo.containsKey("flag")) {
                boolean aBoolean = (Boolean)boxInfo.get("flag");
                if (!aBoolean){
                    //更新
                    fbaseData.setBOX_AB(boxName,"C");
                }else{
                    int localVersion = fbaseData.getBoxVersion(boxName);
                    int remoteVersion;
                    String AB,BoxIds;
                    // An entry whose type, ids or vCode is missing or of another type is skipped;
                    // vCode has to arrive as a Long.
                    try{
                        AB = (String)boxInfo.get("type");
                        BoxIds = (String)boxInfo.get("ids");
                        remoteVersion=(int)(long)(Long)boxInfo.get("vCode");
                    }catch (Exception ignored){
                        continue;
                    }
                    // Ids come dash-separated, e.g. "120-121-125": each id is mapped to this box,
                    // even when the version is not newer, and minId ends as 120.
                    String[] idsArr = BoxIds.split("-");
                    if(idsArr!=null){
                        int minId=100000;
                        for (int i = 0; i <idsArr.length ; i++) {
                            int id = Integer.parseInt(idsArr[i]);
                            minId=Math.min(minId,id);
                            fbaseData.setLEVEL_BOX(id,boxName);
                        }
                        // Only a strictly newer remote version updates the stored version, the id
                        // list and the assignment.
                        if(remoteVersion>localVersion) {
                            fbaseData.setBOX_VERSION(boxName, remoteVersion);
                            fbaseData.setBOX_IDS(boxName, BoxIds);
                            // The box's type is applied and reported as a user property
                            // "version-type" only while the player has not reached the box's
                            // lowest level (e.g. customNum 100 < minId 120); otherwise the box is
                            // set to "C".
                            if (customNum < minId) {
                                BubbleGame.getGame().getFireBaseHelper().uploadUserProperty(boxName,remoteVersion + "-" + AB);
                                fbaseData.setBOX_AB(boxName, AB);
                            } else
                                fbaseData.setBOX_AB(boxName, "C");
                        }
                    }
                    if (boxInfo.containsKey("hash")&&boxInfo.containsKey("target")){
                        // Keeps the text after the first dash of the hash, so "x-abc" gives "abc";
                        // a hash without a dash would leave no index 1.
                        String newHash = ((String) boxInfo.get("hash")).split("-")[1];
                        String target= (String) boxInfo.get("target");
                        String partName=getNameFromUrl(target);
                        String oldHash = fbaseData.getHASH_PART(partName);
                        FileHandle partFile = Gdx.files.local("fBaseLevel/"+partName);
                        fbaseData.setBOX_PART(boxName,target);
                        // The part index is fetched again when the stored hash differs, the file
                        // is missing, or the file's CRC no longer matches. The new hash is stored
                        // right after the request, not after the download finishes.
                        if (!newHash.equals(oldHash)||!partFile.exists()||!newHash.equals(CrcUtil.getCrc(partFile.readString()))){
                            if (partFile.exists()) partFile.delete();
                            Gdx.app.log("fb_","down part");
                            BubbleGame.getGame().getDoodleHelper().downLoadLevelIndex(target);
                            fbaseData.setHASH_PART(partName,newHash);
                        }
                    }

                }
            }
        }
    }


    /**
     * Returns null if compression throws.
     */
    public static byte[] gZip(byte[] data)  {
        byte[] b = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(bos);
            gzip.write(data);
            gzip.finish();
            gzip.close();
            b = bos.toByteArray();
            bos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return b;
    }

    public static void getBossLevel(){
        // Row 0 is skipped as a header; column 0 is the level number and a 1 in column 1 marks a
        // boss level.
        bossLevelNum=new HashSet<>();
        levelCsvLines = loadLevelCsv();
        String[] sp;
        for (int i = 1; i <levelCsvLines.length; i++) {
            sp = levelCsvLines[i].split(",");
            if(Integer.parseInt(sp[1])==1){
                bossLevelNum.add(Integer.parseInt(sp[0]));
            }
        }

    }
    /**
     * 获取文件不带后缀名
     */
    public static String getFileNameWithoutSuffix(String filename) {
        // Returns the text before the last dot, e.g. "Level5.json" gives "Level5", and "unknown"
        // when there is no dot.
        int dot = filename.lastIndexOf("." );
        if ((dot > -1) && (dot < (filename.length()))) {
            return filename.substring(0 , dot);
        }
        return "unknown" ;
    }
    //获取文件名
    public static String getNameFromUrl(String url){
        // Returns the text after the last slash, or the whole string when there is none, because
        // lastIndexOf gives -1.
        int slash = url.lastIndexOf("/");
       return url.substring(slash + 1);
    }
    //判断是否是boss关
    public static boolean isBoss(int levelNum){
        if(bossLevelNum==null){
            getBossLevel();
        }
        // When reqFirebaseLevel has flagged new levels, the window customNum-1 to customNum+5 is
        // refreshed from the stored boss flags, e.g. levels 9 to 15 for customNum 10. Only levels
        // inside [1, maxCustomNum) whose box is "B" are touched, and clearing the flag makes this
        // run once per update.
        if(BubbleGame.getGame().getDdnaData().getBossUpate()){
            FbaseData fbaseData = BubbleGame.getGame().getFbaseData();
            int customNum = BubbleGame.getGame().getCustomData().getCustomNum();
            for (int i = customNum-1; i <=customNum+5 ; i++) {
                if(i<1||i>= Datas.maxCustomNum||!"B".equals(fbaseData.getBOX_AB(fbaseData.getLEVEL_BOX(i)))) continue;
                if(fbaseData.getLEVEL_BOSS(i)){
                    bossLevelNum.add(i);
                }else bossLevelNum.remove(i);
            }
            BubbleGame.getGame().getDdnaData().setBossUpdate(false);
        }
        return bossLevelNum.contains(levelNum);
    }
    //判断是否是测试关
    public static boolean isDdnaLevel(int levelNum){
        // A null list means no test levels have been saved yet.
        ArrayList<Integer> ddnaLevelNum = BubbleGame.getGame().getCustomData().getDdnaLevelNum();
        if(ddnaLevelNum!=null)
          return ddnaLevelNum.contains(levelNum);
        else return false;
    }
    //判断fBase里的B关

    public static boolean isUseBLevel(int levelNum){
        FbaseData fbaseData = BubbleGame.getGame().getFbaseData();
        String boxName = fbaseData.getLEVEL_BOX(levelNum);
        String flag = fbaseData.getBOX_AB(boxName);
        String crc=fbaseData.getHASH_LEVEL(levelNum);

        // "B" returns true only when the box lists the level, the downloaded file exists and its
        // CRC equals the stored level hash; otherwise it falls through to break and false, as "A",
        // "C" and any other value do.
        switch (flag){
            case "B":
                FileHandle file = Gdx.files.local("fBaseLevel/Level" + levelNum + ".json");
                if(fbaseData.isBoxHaveLevelId(boxName,levelNum)&&file.exists()&&CrcUtil.getCrc(file.readString()).equals(crc)){
                    return true;
                }
            case "C":
            case "A":
            default:break;
        }
        return false;
    }
    /**
     * Serialises the level, gzips it and hex-encodes it, then prefixes tag+"levelinfo";
     * stringSaveLevel reverses this. The result also overwrites fileString.txt.
     */
    public static String levelToString(LevelInfo.Level level,String tag){
        String prefix=tag+"levelinfo";
        byte[] bytes = level.toByteArray();
        bytes=gZip(bytes);
        String s = ByteConvertUtil.bytesToHexString(bytes);
        s=prefix+s;
        Gdx.files.local("fileString.txt").writeString(s,false,"UTF-8");
        return s;
    }
    public static Level loadLevel(int levelNum, DoodleHelper doodleHelper) {
        gameMode = BubbleGame.getGame().getMode();
        // Arrays are used so dealLevelInfoStr can fill levelData and the single-element wave_eage
        // in place; 3232 is the default when the header gives no wave value.
        int[] levelData = new int[4];
        int[]  wave_eage={3232};
        Vector2 LRedge = new Vector2(-1, 1);
        LinkedList<Integer> readyBalls = new LinkedList<>();
        LinkedList<Bubble> bubbles = new LinkedList<>(); // 存泡泡
        ArrayList<LevelInfo.ColorType> allColor = new ArrayList<>();
        FileHandle file;
        String strLevel;
        boolean loadDdnaLevelCsv=isDdnaLevel(levelNum);
        boolean loadDir=isUseBLevel(levelNum);

        // Priority: local test file, then saved test level, then downloaded "B" level, then the
        // packaged file for the current mode.
        if (readLocal) { //测试关卡:文件目录，和fBaseGroup
            file = Gdx.files.local("Level" + levelNum + ".json");
        }else if(loadDdnaLevelCsv){
            file = Gdx.files.local( "ddnaLevel/Level" + levelNum + ".json");
        }else if(loadDir){
            file = Gdx.files.local( "fBaseLevel/Level" + levelNum + ".json");
        }else   {
            if(gameMode==1){
                file = Gdx.files.internal("customDatab\\Level" + levelNum + ".json");
            } else {
                file = Gdx.files.internal("customData\\Level" + levelNum + ".json");
            }
        }
        // Any chosen file that does not exist falls back to the packaged customData copy.
        if(!file.exists()){
            file = Gdx.files.internal("customData\\Level" + levelNum + ".json");
        }
        strLevel = file.readString();
        ArrayMap json = new Json().fromJson(PythonDict.class, strLevel);
        PythonArray jsonArr= (PythonArray) json.get("bubble");
        Preferences preferences = Gdx.app.getPreferences(CHECK_CRC_LOG);
        // Compares the CRC stored under this level number with the CRC of the text just read; with
        // nothing stored, the default "empty" is compared instead.
        boolean testCrc = preferences.getString(""+levelNum, "empty").equals(CrcUtil.getCrc(strLevel));
        int ballNum;
        // A saved test level uses its embedded ";"-separated header only when the CRC check
        // passed. A downloaded level uses its header without that check, since isUseBLevel already
        // compared CRCs. Otherwise CSV row levelNum is used, as row 0 is a header.
        if(loadDdnaLevelCsv&&json.containsKey("csv") &&testCrc){
            ballNum = dealLevelInfoStr(json.get("csv").toString(), ";", levelData,readyBalls,wave_eage,LRedge);
        }else
        if(loadDir&&json.containsKey("csv")){
            ballNum = dealLevelInfoStr(json.get("csv").toString(), ";", levelData,readyBalls,wave_eage,LRedge);
        }else
            ballNum=dealLevelInfoStr(loadLevelCsv()[levelNum], ",", levelData,readyBalls,wave_eage,LRedge);

        Gdx.app.log("DDNa66 loadDir="+loadDir,file.path());
        // Any path containing "ddna", such as the ddnaLevel folder, is reported as "serve"; every
        // other path as "local".
        loadType= file.path().contains("ddna")?"serve":"local";

        for (int i = 0; i < jsonArr.size(); i++) {
            // Each code starts with a two-digit type/color code, followed by h and l. Seven
            // characters give a three-digit h, e.g. "1205310" is code 12, h 53, l 10; six give a
            // two-digit h, e.g. "030512" is code 3, h 5, l 12.
            char[] k = jsonArr.get(i).toString().toCharArray();
            int code = (k[0] - '0') *10+Integer.parseInt(jsonArr.get(i).toString().substring(1, 2));
            int h, l;
            if (jsonArr.get(i).toString().length() == 7) {
                h = Integer.parseInt(jsonArr.get(i).toString().substring(2, 5));
                l = Integer.parseInt(jsonArr.get(i).toString().substring(5, 7));
            } else {
                h = Integer.parseInt(jsonArr.get(i).toString().substring(2, 4));
                l = Integer.parseInt(jsonArr.get(i).toString().substring(4, 6));
            }
            Bubble b = decodeBubbleCode(code, h, l);
            bubbles.add(b);
        }
        PythonArray jsonArray = (PythonArray) json.get("a");
        for (int i = 0; i < jsonArray.size(); i++) {
            // The JSON reader yields the color numbers as Long, so they are narrowed before
            // lookup.
            allColor.add(LevelInfo.ColorType.forNumber(((Long)jsonArray.get(i)).intValue()));
        }
        // isZm has to be read before calcLevelMark, because that call overwrites levelData[0] with
        // the score.
        boolean isZm = levelData[0] == 1;
        boolean bossFlag = levelData[3] == 1;
        calcLevelMark(bubbles, levelData);  //计算总分

        return new Level(levelNum, ballNum, levelData,readyBalls, bossFlag,bubbles, allColor, wave_eage[0], LRedge, isZm);
    }

    /**
     * Field 1 is the boss flag and fields 2 to 4 fill levelData[0..2]; field 5 is the ball count
     * and field 6 the number of ready-ball fields from field 7 on. Only a 17-field row adds wave
     * bounds (14) and edges (15, 16), e.g. "-80" and "120" give (-0.8, 1.2). After a
     * NumberFormatException, values set so far are kept, and ballNum stays 0 if field 5 was not
     * reached.
     */
    public static int dealLevelInfoStr(String levelinfo, String s, int[] levelData,LinkedList<Integer> readyBalls,int[] wave_eage,Vector2 LRedge){
        String[] sp = levelinfo.split(s);
        int ballNum=0;
        try {
            levelData[0] = Integer.parseInt(sp[2]);
            levelData[1] = Integer.parseInt(sp[3]);
            levelData[2] = Integer.parseInt(sp[4]);
            levelData[3] = Integer.parseInt(sp[1]);  //sp[1]==1代表是boss关

            ballNum = Integer.parseInt(sp[5]);
            int size = Integer.parseInt(sp[6]);
            for (int i = 0; i < size; i++) {
                // Empty or space-containing entries are skipped, so readyBalls can end up shorter
                // than size.
                if(!sp[i+7].isEmpty()&&!sp[i+7].contains(" "))
                    readyBalls.add(Integer.valueOf(sp[i+7]));
            }
            if(sp.length==17){
                if(checkStr(sp[14])){
                    wave_eage[0] =Integer.valueOf(sp[14]);
                }
                if(checkStr(sp[15])&&checkStr(sp[16]))
                    LRedge.set(Integer.valueOf(sp[15])/100f,Integer.valueOf(sp[16])/100f);
            }
        }catch (NumberFormatException e){
            Gdx.app.log("ddna66_csv","anylys error");
        }
        return ballNum;
    }
    public static Bubble decodeBubbleCode(int code, int h, int l) {
        //个位为颜色，十位为类型
        //10 云
        //19 活动点
        int k = code%10;
        // Every bubble starts with the color of the units digit; the branches below only add type
        // data or replace the color.
        Bubble bubble = new Bubble(h, l, LevelInfo.ColorType.forNumber(k));

        if (code < 10) {
            return bubble;
        } else {  // code>=10
            // Tens 1: 10 is cloud; 11 to 13 are ice with woodNum k (12 gives 2); 14 is a hidden
            // hole and 15 to 18 are shown holes; 19 keeps color 9 and sets a random position. Tens
            // 2/3 set add/sub 1/2, tens 4/5 ghost type 1/2, 6 dye, 9 color change. Tens 7, 8 and
            // 10 and above set a left ball color of (tens-1)&0xf, e.g. code 75 gives 6.
            switch (code / 10) {
                case 1: {
                    if (code == 10) {
                        bubble.setColor(LevelInfo.ColorType.CLOUD);
                    } else if (code < 14) {
                        bubble.setColor(LevelInfo.ColorType.ICE);
                        bubble.setWoodNum(k);
                    } else if(code==19){
                        bubble.setRandomGps(true);
                    } else {
                        bubble.setColor(LevelInfo.ColorType.INTERVALHOLE);
                        bubble.setHoleShow(code != 14);
                    }
                }break;
                case 6:{ bubble.setDye(true);
                }break;
                case 9: { //变色场景
                    bubble.setChangeColor(true);
                }break;
                case 2:{
                   bubble.setIsSubOrAdd(1);
                }break;
                case 3:{
                    bubble.setIsSubOrAdd(2);
                }break;
                default:{ // X类型
                    int x = code / 10 - 1;
                    bubble.setLeftBallColor(LevelInfo.ColorType.forNumber(x&0xf));
                }break;
                case 4:{
                    bubble.setGhostType(1);
                }break;
                case 5:{
                    bubble.setGhostType(2);
                }

            }
            return bubble;
        }
    }

    /**
     * Windows line endings are normalised before splitting, so each element is one row and the
     * index equals the level number.
     */
    public static String[] loadLevelCsv() {
        FileHandle file;
        gameMode = BubbleGame.getGame().getMode();
        if(readLocal){
            file = Gdx.files.local("levels_local.csv");
        }else
        if (gameMode == 1) {
            file = Gdx.files.internal("customDatab\\levels_b.csv");
        } else {
            file = Gdx.files.internal("customData\\levels_a.csv");
        }
        if(!file.exists())
             file = Gdx.files.internal("customData\\levels_a.csv");

        String str = file.readString("UTF-8");
        str = str.replace("\r\n", "\n");
        String[] contents = str.split("\n");
        return contents;
    }
    /**
     * Checks the next five levels and uses only the first "B" box whose part file exists and
     * matches its stored CRC; isDownLevel then skips the rest. Part entries read
     * "id-boss-hash-target" once spaces are removed.
     */
    public static void reqFirebaseLevel(int lastLevelNum){
        Gdx.app.log("fb","downLevel--begin");
        FbaseData fbaseData = BubbleGame.getGame().getFbaseData();
        boolean isDownLevel=false;
        boolean hasNewLevel=false;
        for (int i = lastLevelNum+1; i <=lastLevelNum+5; i++) {
            String boxName = fbaseData.getLEVEL_BOX(i);
            String boxAB=fbaseData.getBOX_AB(boxName);
            Gdx.app.log("fb1",i+"--"+boxName+"--"+boxAB);
            if(!"B".equals(boxAB)||isDownLevel) continue;
            String partUrl = fbaseData.getBOX_PART(boxName);
            String partName = getNameFromUrl(partUrl);
            String partCrc = fbaseData.getHASH_PART(partName);
            Gdx.app.log("fb2",partUrl+"--"+partName+"--"+partCrc);
             FileHandle partFile = Gdx.files.local("fBaseLevel/"+partName);
            if (partFile==null||!partFile.exists()) continue;
            String partjson=partFile.readString();

            if(partCrc.equals(CrcUtil.getCrc(partjson))){
                Json json = new Json();
                ArrayList<Integer> downLevel= new ArrayList<>();
                ArrayList<String> downloadTarget = new ArrayList<>();
                PythonArray partjArr = json.fromJson(PythonArray.class,partjson);
                if(partjArr==null||partjArr.size()==0) continue;
                Gdx.app.log("fb3_arr",partjArr.toString());
                for (int i1 = 0; i1 < partjArr.size(); i1++) {
                    String[] remoteLevelInfo = ((String)partjArr.get(i1)).replaceAll(" ","").split("-");
                    int id = -1;
                    try {
                        id = Integer.parseInt(remoteLevelInfo[0]);
                    }catch (Exception ignored){
                        continue;
                    }
                    // Entries at or below the last level, or with fewer than four fields, are
                    // skipped.
                    if(id<=lastLevelNum||remoteLevelInfo.length<4) continue;
                    String newHash = remoteLevelInfo[2];
                    String target = remoteLevelInfo[3];
                    String oldHash = fbaseData.getHASH_LEVEL(id);
                    // The new hash is stored before the download is requested, and the old one is
                    // kept only for the comparison below.
                    fbaseData.setHASH_LEVEL(id,newHash);
                    FileHandle levelJson = Gdx.files.local("fBaseLevel/Level" + id + ".json");
                    // A level is queued when its file is missing or its hash changed; its boss
                    // flag is stored then, for isBoss to pick up.
                    if (!levelJson.exists()||!newHash.equals(oldHash)){
                        downLevel.add(id);
                        downloadTarget.add(target);
                        fbaseData.setLEVEL_BOSS(id,"1".equals(remoteLevelInfo[1]));
                        hasNewLevel=true;
                    }
                }
                if(downLevel.size()>0){
                    Gdx.app.log("fb_4",downLevel.toString());
                    BubbleGame.getGame().getDoodleHelper().downLoadFbaseLevel("fBase/level",downLevel,downloadTarget);
                }
                if(hasNewLevel){
                    // Makes the next isBoss call refresh its boss window from the stored flags.
                    BubbleGame.getGame().getDdnaData().setBossUpdate(true);
                }
                isDownLevel=true;
            }
        }
    }
    /**
     * Each key is handled on its own: a guide, the CSV rows, or a test level.
     */
    public static void saveDdnaLevel(PythonDict p) {
        Iterator<String> iterator = p.keys().iterator();
        while (iterator.hasNext()){
            String k = iterator.next();
            switch (k){
                case "levelGuide" : {
                    // The guide array is wrapped as an object with key "guide" and overwrites
                    // ddnaLevel/LevelGuide.json.
                    JSONObject obj=new JSONObject();
                    obj.put("guide",(PythonArray)p.get(k));
                    String json = JSONObject.valueToString(obj);
                    FileHandle localJson = Gdx.files.local( "ddnaLevel/LevelGuide.json");
                    localJson.writeString(json,false,"UTF-8");
                    Gdx.app.log("ddna66","save ddna guide");
                } break;
                case "levelCsv"  :{
                    saveDdnaLevelCsv(p);
                }break;
                default:{
                    // Any other key is saved as a level only when it starts with "levelTestBox".
                    if(k.startsWith("levelTestBox")){
                        ArrayMap levelmap= (PythonDict)p.get(k);
                        int levelNum = Integer.parseInt(levelmap.get("l").toString());
                        JSONObject jsonObject=new JSONObject();
                        jsonObject.put("l",levelNum);
                        String bubbleStr = levelmap.get("bubble").toString();

                        // Cuts the bubble string into six-character codes and builds JSON array
                        // text, e.g. "030512041003" becomes ["030512","041003"]; characters beyond
                        // a multiple of six are dropped.
                        StringBuilder stringBuilder=new StringBuilder();
                        stringBuilder.append("[\"");
                        for (int i = 0; i < bubbleStr.length()/6; i++) {
                            stringBuilder.append(bubbleStr.substring(i*6,(i+1)*6));
                            if (i!=bubbleStr.length()/6-1) stringBuilder.append("\",\"");
                        }
                        stringBuilder.append("\"]");
                        jsonObject.put("bubble",stringBuilder.toString());
                        jsonObject.put("a",levelmap.get("a"));
                        String json = jsonObject.toString();
                        // The array text was stored as a quoted string, so backslashes and the
                        // quotes around the brackets are stripped to leave a real array that
                        // loadLevel can read as "bubble".
                        json=json.replaceAll("\\\\","");
                        json=json.replaceAll(":\"\\[",":[");
                        json=json.replaceAll("]\"","]");
                        FileHandle localJson = Gdx.files.local( "ddnaLevel/Level" + levelNum + ".json");
                        localJson.writeString(json,false);
                        // Registers the level so isDdnaLevel, and through it loadLevel, picks up
                        // the saved file.
                        saveDdnaLevelArray(levelNum);
                        Gdx.app.log("ddna66","save ddna level");
                    }
                }

            }
        }

    }
    /**
     * Stores the numbers as one comma-joined string; a number already present is ignored, and the
     * new one is also appended to the list just read.
     */
    public static void saveDdnaLevelArray(int levelNum){
        ArrayList<Integer> ddnaLevelNum = BubbleGame.getGame().getCustomData().getDdnaLevelNum();
        if(ddnaLevelNum==null){
            BubbleGame.getGame().getCustomData().setDdnaLevelNum(String.valueOf(levelNum));
        }else {
            if(!ddnaLevelNum.contains(levelNum)){
                StringBuilder sb=new StringBuilder();
                ddnaLevelNum.add(levelNum);
                for (int i = 0; i < ddnaLevelNum.size(); i++) {
                    sb.append(ddnaLevelNum.get(i));
                    if(i<ddnaLevelNum.size()-1) sb.append(",");
                }
                BubbleGame.getGame().getCustomData().setDdnaLevelNum(sb.toString());
            }
        }
    }
    /**
     * Rows are joined with newlines and no trailing newline, overwriting ddnaLevel/Level.csv,
     * which updateDnaBoss reads.
     */
    private static void saveDdnaLevelCsv(PythonDict p) {
        StringBuilder stringBuilder = new StringBuilder();
        PythonDict csvBox = (PythonDict) p.get("levelCsv");
        PythonArray csvStrs = ((PythonArray)csvBox.get("ddnaLevelCsv"));
        for (int i = 0; i < csvStrs.size(); i++) {
            stringBuilder.append(csvStrs.get(i).toString());
            if(i!=csvStrs.size()-1) stringBuilder.append("\n");
        }
        FileHandle localCsv = Gdx.files.local( "ddnaLevel/Level.csv");
        localCsv.writeString(stringBuilder.toString(),false);
        Gdx.app.log("ddna66","save ddna csv");
    }

    public int getBallNum() {
        return ballNum;
    }
    public boolean getBossFlag() {
        return bossFlag;
    }
    /**
     * Bounds must satisfy 1 <= lower <= upper <= 63, or the defaults stay. The drawn number
     * (inclusive range) falls in one of three 21-wide blocks, and the block index is
     * unknownBallState. Within a block, offsets 1-10 give state 0 with factor equal to the offset,
     * 11 gives state 1 with factor 0, and 12-21 give state 2 with factor offset-11. E.g. 45 lies
     * in block 2 (43..63) at offset 3: state 0, factor 3. 60 gives state 2, factor 7.
     */
    public void initControlState(){
        int mod=3;
        int total=21*mod;
        int lower_bound=wave_eage/100  ;
        int upBound=wave_eage%100  ;
        if(lower_bound>upBound||lower_bound<1||lower_bound>total||upBound<1||upBound>total) return;
        int num=MathUtils.random(lower_bound,upBound);
        resultValue=num;
        unknownBallState = (num-1) / 21 % 3;   //0,1,2
        unknownBallState=MathUtils.clamp(unknownBallState,0,2);
        if(num==11||num==32||num==53)  {
            randomBallState=1;
            randomBallFactor=0;
        } else if (num >= (unknownBallState * 21 + 1) && num <= (unknownBallState * 21 + 10)) {
            randomBallState = 0;
            randomBallFactor =num -unknownBallState*21;
        }else {
            randomBallState = 2;
            randomBallFactor =num -11-unknownBallState*21;
        }
    }
    /**
     * The factor is printed as a percentage, e.g. 3 becomes "30%".
     */
    public String unKnownMes(int sendUnknownBallNum){
        return "edge: "+wave_eage+" value: "+resultValue+"  totalNum: "+sendUnknownBallNum+" "+randomBallFactor*10+"%";
    }
    public ArrayList<LevelInfo.ColorType> getAllColor() {
        return allColor;
    }
    public LinkedList<Bubble> getBubbles() {
        return bubbles;
    }
    public Vector2 getLRedge() {
        return LRedge;
    }
    public int getLevelNum() {
        return levelNum;
    }
    public int getRandomBallFactor() {
        return randomBallFactor;
    }
    public int getRandomBallState() {
        return randomBallState;
    }
    public LinkedList<Integer> getReadyBalls() {
        return readyBalls;
    }
    public int[] getStartMark() {
        return startMark;
    }
    /**
     * The index is one-based, so n = 1 returns startMark[0], which holds the score after loading.
     */
    public int getStartMark(int n) {
        return startMark[n - 1];
    }
    public int getUnknownBallState() {
        return 1;
    }

    public boolean isStuckPoint() {
        return belongSp;
    }

    public void setAllColor(ArrayList<LevelInfo.ColorType> allColor) {
        this.allColor = allColor;
    }
    public void setBubbles(LinkedList<Bubble> bubbles) {
        this.bubbles = bubbles;
    }
    public void setLevelNum(int levelNum) {
        this.levelNum = levelNum;
    }
    public void setStartMark(int[] startMark) {
        this.startMark = startMark;
    }

    /**
     * Written through java.io.File relative to the working directory, not libGDX local storage.
     * Only the listed bubble fields and the color list are saved, so dye, random-position and
     * left-ball-color data are not written.
     */
    public static void saveLevel(Level level) {
        LevelInfo.Level.Builder levelBuilder = LevelInfo.Level.newBuilder();
        for (Bubble b : level.getBubbles()) {
            LevelInfo.Bubble.Builder bubbleBuilder = LevelInfo.Bubble.newBuilder();
            bubbleBuilder.setColorType(b.getColor());
            bubbleBuilder.setH(b.getH());
            bubbleBuilder.setL(b.getL());
            bubbleBuilder.setIsChangeColor(b.isChangeColor());
            bubbleBuilder.setIsSubOrAdd(b.getIsSubOrAdd());
            bubbleBuilder.setGhostType(b.getGhostType());
            bubbleBuilder.setWoodNum(b.getWoodNum());
            bubbleBuilder.setIsHoleShow(b.isHoleShow());
            levelBuilder.addBubble(bubbleBuilder.build());
        }
        for (int i = 0; i < level.getAllColor().size(); i++) {
            levelBuilder.addAllColorType(level.getAllColor().get(i));
        }
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(new File("Level" + level.getLevelNum())));
            levelBuilder.build().writeTo(out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Expects "name,...levelinfo<hex>". The level is written to local storage as "Level"+name, and
     * the header text is stored under the name key with a version string under name+"version". Any
     * failure clears the key and deletes the partly written file.
     */
    public static void stringSaveLevel(String str,DoodleHelper doodleHelper){
        String[] levelBytes = str.split("levelinfo");
        String[] levelNameCrcTag = levelBytes[0].split(",");
        String path=Gdx.files.getLocalStoragePath()+"Level"+levelNameCrcTag[0];
        File file=new File(path);
           BufferedOutputStream out=null;
        try {
             out =new BufferedOutputStream(new FileOutputStream(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }

            try {
                String levelinfoStr=levelBytes[1];
                byte[] bytes=ByteConvertUtil.hexToByteArray(levelinfoStr);
                bytes=unGZip(bytes);
                LevelInfo.Level.parseFrom(bytes).writeTo(out);
                out.flush();
                doodleHelper.syncPutString(levelNameCrcTag[0],levelBytes[0]);
                doodleHelper.syncPutString(levelNameCrcTag[0]+"version",doodleHelper.syncGetString("ddnaVersionName","local"));
            }catch (Exception ex){
                if(file.exists()) {
                    doodleHelper.syncPutString(levelNameCrcTag[0],null);
                    file.delete();
                }
                ex.printStackTrace();
            }finally {
                 try {
                     out.close();
                 } catch (IOException e) {
                     e.printStackTrace();
                 }
             }


    }
    /**
     * Reads in 1024-byte chunks until end of stream and returns null if decompression throws.
     */
    public static byte[] unGZip(byte[] data)  {
        byte[] b = null;
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            GZIPInputStream gzip = new GZIPInputStream(bis);
            byte[] buf = new byte[1024];
            int num = -1;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while ((num = gzip.read(buf, 0, buf.length)) != -1) {
                baos.write(buf, 0, num);
            }
            b = baos.toByteArray();
            baos.flush();
            baos.close();
            gzip.close();
            bis.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return b;
    }
    /**
     * Only rows of at least three characters with exactly two comma-separated integers are
     * applied; a flag of 1 adds the level to bossLevelNum and any other value removes it.
     * bossLevelNum has to exist already, and levelCsvLines is replaced by these rows.
     */
    public static void updateDnaBoss(){
        FileHandle file = Gdx.files.local("ddnaLevel/Level.csv");
        if (!file.exists()){
            return;
        }
        String str = file.readString( "UTF-8");
        str = str.replace("\r\n", "\n");
        levelCsvLines = str.split("\n");
        String[] sp;
        for (int i = 1; i <levelCsvLines.length; i++) {
            int levelNum;
            int bossFlag;
            try {
                if (levelCsvLines[i].length()<3) continue;
                sp = levelCsvLines[i].split(",");
                if(sp.length!=2) continue;
                levelNum = Integer.parseInt(sp[0]);
                bossFlag = Integer.parseInt(sp[1]);
            }catch (Exception e){
                continue;
            }
            if(bossFlag==1){
                bossLevelNum.add(levelNum);
            }else bossLevelNum.remove(levelNum);
        }
    }


    /**
     * Hex conversion used by levelToString and stringSaveLevel to carry gzipped level bytes as
     * text.
     */
    public static class ByteConvertUtil {

        /********将byte数组转换成String类型的16进制数*****************/
        public static String bytesToHexString(byte[] src){
            StringBuilder stringBuilder = new StringBuilder(src.length);
            for (byte b : src) {
                // Masking with 0xFF maps negative bytes into 0..255 (-1 becomes "FF"), and
                // one-digit results get a leading zero, so 10 becomes "0A".
                String str = Integer.toHexString(b & 0xFF);
                //注意：高位为0时的处理
                if(str.length()<2){
                    stringBuilder.append(0);
                }
                stringBuilder.append(str.toUpperCase());
            }
            return stringBuilder.toString();
        }
        public static byte[] hexToByteArray(String inHex){
            int hexlen = inHex.length();
            byte[] result;
            // Odd-length input gets a leading zero, so "ABC" becomes "0ABC", which gives the two
            // bytes 0x0A and 0xBC.
            if(hexlen%2==1){
                hexlen++;
                result = new byte[(hexlen/2)];
                inHex="0"+inHex;
            }else {
                result = new byte[(hexlen/2)];
            }
            int j=0;
            for(int i=0;i<hexlen;i+=2){
                result[j]= (byte)Integer.parseInt(inHex.substring(i,i+2),16);
                j++;
            }
            return result;
        }


    }


}
