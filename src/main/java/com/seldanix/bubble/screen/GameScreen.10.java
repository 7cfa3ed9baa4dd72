package com.seldanix.bubble.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.seldanix.bubble.GuideInfo;
import com.seldanix.bubble.LevelInfo;
import com.seldanix.bubble.MyPoint;
import com.seldanix.bubble.actor.BubbleActor;
import com.seldanix.bubble.actor.DrawLineActor;
import com.seldanix.bubble.actor.PropCircle;
import com.seldanix.bubble.assets.Constant;
import com.seldanix.bubble.dialog.LoseDlg;
import com.seldanix.bubble.dialog.ReverdPropDlg;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.level.AnalysisLevel;
import com.seldanix.bubble.level.Level;
import com.seldanix.bubble.level.Mark;
import com.seldanix.bubble.music.SoundPlayer;
import com.seldanix.bubble.myGroup.PropGroup;
import com.seldanix.bubble.screen.parts.PanelDown;
import com.seldanix.bubble.screen.parts.PanelLaunch;
import com.seldanix.bubble.spine.MySpineActor;
import com.seldanix.bubble.util.MyParticleActor;
import java.util.ArrayList;
import java.util.LinkedList;

public class GameScreen extends BaseScreen {


    long levelBeginPlayTime;
    private boolean isLevelFirstPlay;

    private final Mark markInfo;
    private Group allBallGroup;
    private Group circleGroup;
    private int rest_ball_num;//剩余待发射泡泡数量

    private PropGroup[] propBalls;

    private Group coinPanel;

    private float topHeight;


    private DrawLineActor drawLineActor;

    private LoseDlg loseDlg;


    private Pool<PropCircle> propCirclePool;
    private LinkedList<PropCircle> propCirclesList;
    private MyParticleActor[] fireWorks;

    private boolean useNewBall;
    private String levelVersion;
    private boolean ddnaAimCircle;

    private Group showCircleBall;


    private PanelLaunch panelLaunchGp;
    private PanelDown panelDownGp;

    private final BubbleActor[][] bubbles;

    /**
     * Showing a dialog adds it to the mask list, and hiding it removes it.
     */
    @Override
    public void showMask(Group dlg, boolean flag) {

        if (flag) {
            dlgList.add(dlg);
        } else {
            dlgList.remove(dlg);
        }
    }



    private final int[] neighbor_x;
    private final int[] neighbor_y;

    public static class DyeBallInfo {
        BubbleActor bubbleActor;
        float dyeTime;
        LevelInfo.ColorType dyeColor;

        public DyeBallInfo(BubbleActor bubbleActor, LevelInfo.ColorType dyeColor, float dyeTime) {
            this.bubbleActor = bubbleActor;
            this.dyeTime = dyeTime;
            this.dyeColor = dyeColor;
        }
    }



    public void showLoseDlg() {
        hideAdd10Balls();
        // The first-loss flag is set only once for each level.
        if (!getGame().getGameData().getlevelLoseFirst(getGame().screenLogic.customNum)) {
            getGame().getGameData().setlevelLoseFirst(getGame().screenLogic.customNum, true);
        }
        getGame().screenLogic.noContinue();
        // The play time is counted in whole seconds since the level began.
        int playTime = (int) ((System.currentTimeMillis() - levelBeginPlayTime) / 1000);
        getGame().getDdnaHelper().levelFailed(isLevelFirstPlay, getGame().screenLogic.customNum, markInfo.crownNum,  markInfo.score, (int) getGame().getGameData().getCoinNum(), levelVersion, getGame().revive_param[4], playTime);
        loseDlg.preShow();
    }


    ReverdPropDlg reverdPropDlg;
    public void showReverdPropDlg(int usingPropType, int cost) {
        reverdPropDlg.show(usingPropType, cost);
        reverdPropDlg.toFront();
    }
    private final Vector2 endPos;

    public void touchDownMove(float x, float y, boolean isCana) {
        endPos.set(x,y);

        boolean canGetRay = isCanGetRay();
        // Prop type 4 draws its aim line above the target circles, so they stay visible under it.
        // Every other type puts the line just behind the bubble group.
        if (getLaunchPropType() != 4) {
            drawLineActor.setZIndex(allBallGroup.getZIndex() - 1);
            getRayAndStayPos(true, canGetRay);
        } else {
            getRayAndStayPos(false, canGetRay);
            drawLineActor.setZIndex(showCircleBall.getZIndex());
        }
        dealProp(getLaunchPropType(), canGetRay, isCana);
        banTouch(false);
        // The drag time is kept in milliseconds, from the nanosecond clock.
        dragTime = System.nanoTime() / 1000000;
        drawLineActor.setPoint(0);
        // The base ball position is removed only for a normal ball (type -1) aimed while that flag
        // is on.
        drawLineActor.rmBaseBallPos(isCana && ddnaAimCircle && getLaunchPropType() == -1);
    }

    private long dragTime;


    @Override
    public void updateCoinNum() {
        getGame().getTextUtil().updateTopTextNew((Label) coinPanel.findActor("coinNumLabel"), getGame().getGameData().getCoinNum());


    }

    AnalysisLevel AnsInstance;
    /**
     * This runs only when search is turned on. The getter calls have no use for their results, and
     * only the level label is updated.
     */
    public void updateGUI(int customNum){
        if(!BubbleGame.getGame().openSerarch){
            return;
        }
        Label KADIAN_label=getStage().getRoot().findActor("KADIAN");

        if (AnsInstance != null) {
            AnsInstance.getLeft();
            AnsInstance.getRight();
        }
        getGame().getDdnaData().getNewInsStrategy();

        getGame().getDdnaData().getNewPropFull();

        getGame().getDdnaData().getisNewBall();

        getGame().getDdnaData().getBossProp();

        Level.isUseBLevel(customNum);
        String mode="A";
        if(BubbleGame.getGame().getMode()==1){
            mode="B";
        }
        getGame().getDdnaData().getShowEncourage();


        KADIAN_label.setText("\nLevel: "+mode+"  "+customNum);

    }
    public void updatePropBallNum(int propType) {

        // The free boom prop is not counted before its guide level, and not once 20 free ones have
        // been given. Prop type 4 follows the same rule below.
        if (propType == 0 && GuideInfo.GUIDE_BOOM > getGame().screenLogic.customNum) {
            return;
        } else if (propType == 0 && markInfo.getFreeBoomNum() >= 20) {
            return;
        }

        if (propType == 4 && GuideInfo.GUIDE_RAYCOMBO > getGame().screenLogic.customNum) {
            return;
        } else if (propType == 4 && markInfo.getFreeRadioNum() >= 20) {
            return;
        }
        propBalls[propType].updatePropNum();
    }


    public void uploadVideoCount() {

        int loadVideoCount = getGame().getGameData().getIsUploadVideocount();

        Preferences videofFilePreferences = Gdx.app.getPreferences("videoInfo");

        int dPassVideoCout = 0;
        // A guide type counts once if its stored video number is above zero, however many times it
        // was watched.
        for (Constant.GuideType guideId : Constant.GuideType.values()) {
            int videoNumber =videofFilePreferences.getInteger(guideId.toString(),0);
            if(videoNumber>0){
                dPassVideoCout++;
            }
        }
        // An upload happens only when more guide videos have been watched than the last uploaded
        // count, so the stored count never goes down.
        if (loadVideoCount >= dPassVideoCout) return;
        getGame().getDdnaHelper().guidingVideoDownload(dPassVideoCout);
        getGame().getGameData().setKeyIsUploadVideocount(dPassVideoCout);
    }



    public void winFountail() {

        panelDownGp.initPropLock();

        panelLaunchGp.clearReadyball();
        float fromX = circleGroup.getX(Align.center);
        float fromY = circleGroup.getY(Align.center);
        for (int i = 0; i < fireWorks.length; i++) {
            final int fireNum = i;
            // The fireworks are staggered 0.5 s apart, starting 0.7 s in.
            fireWorks[i].addAction(Actions.delay(0.7f + i * 0.5f, Actions.run(() -> _lambda$winFountail$18(fireNum))));
        }

        SoundPlayer.instance.setShakeType(1);
        SoundPlayer.instance.playsound("sound/bubble_fly.ogg");
        // Every ball still waiting to launch becomes a fountain ball, so this count drives the
        // loop and the win dialog delay.
        rest_ball_num = getLaunchBallNum();
        int beX = -3;
        int beY = -3;
        int offSetX = 1;
        int offSetY = 1;
        // With no balls left there is no fountain. The fireworks are reset and the win dialog
        // shows after a fixed 1.5 s.
        if (rest_ball_num == 0) {
            for (MyParticleActor fireWork : fireWorks) {
                fireWork.effect.reset();
            }
            showWinDlg(1.5f);
        } else {
            for (int i = 0; i < rest_ball_num; i++) {
                // Each column step is 95 px and each row step is 30 px, around (340,1000). For
                // example, beX = -3 gives x = -3*95+340 = 55.
                float toX = beX * 95 + 340;
                float toY = beY * 30 + 1000;
                BubbleActor ballAct = panelLaunchGp.generatorBubble();
                ballAct.setBubbleActor(fromX, fromY, LevelInfo.ColorType.forNumber(MathUtils.random(5)));
                ballAct.setVisible(false);
                getGroup().addActorBefore(circleGroup, ballAct);
                MySpineActor spineActor = getBallSpineActor(ballAct.getColorType().getNumber(), toX, toY);
                String animName = useNewBall ? "animation2" : "animation";
                ballAct.addAction(Actions.sequence(
                        Actions.delay(i * 0.1f), Actions.run(() -> _lambda$winFountail$19()),
                        Actions.visible(true),
                        Actions.moveTo(toX, toY, 0.4f, Interpolation.circleOut),
                        Actions.run(() -> _lambda$winFountail$20(spineActor, animName, ballAct)))
                );
                // The landing spots walk a zigzag across the top. beX runs from -3 to 3 and back.
                // beY climbs while x runs from -3 to 0 and drops from 0 to 3. At 3 both steps
                // flip, so x goes back toward -3 with y rising again. Starting from (-3,-3), the
                // first targets are (55,910), (150,940), (245,970) and (340,1000).
                if (beX == -3) {
                    offSetY = 1;
                    offSetX = 1;
                } else if (beX == 0) {
                    offSetY = -1;
                } else if (beX == 3) {
                    offSetX = -1;
                    offSetY = 1;
                }
                beX += offSetX;
                beY += offSetY;
            }
            // The dialog waits until the last ball has started flying. The last ball starts after
            // (n-1)*0.1 s, so 0.6 + 0.1*n leaves about 0.7 s for the 0.4 s flight plus the spine
            // animation. With 5 balls the dialog opens after 1.1 s.
            showWinDlg(0.6f + 0.1f * rest_ball_num);
        }

    }

    private ArrayList<MyPoint> getNeighborPoints(int row, int col) {

        ArrayList<MyPoint> backList = new ArrayList<>();
        updateNeighborArr(row, col);
        for (int i = 0; i < neighbor_x.length; i++) {
            int neborRow = neighbor_x[i];
            int neborCol = neighbor_y[i];
            // even rows hold one bubble more than odd rows
            int maxCol = neborRow % 2 == 0 ? 11 : 10;
            // Keeps only in-range neighbour cells that are still empty. Negative rows and columns
            // are dropped, and so is any column at or past the row's width. There is no upper
            // bound on the row, so a neighbour row past the last row of bubbles throws.
            if (neborRow >= 0 && neborCol >= 0 && neborCol < maxCol && bubbles[neborRow][neborCol] == null) {
                backList.add(new MyPoint(neborRow, neborCol));
            }
        }
        return backList;
    }

    private void addNewCircle(int rowNum, int colNum, int useSpecial, boolean isSpecial, int dealOder) {

        // Circles come from a pool and are also tracked in the list, so they can be returned and
        // reused later.
        PropCircle propCircle = propCirclePool.obtain();
        showCircleBall.addActor(propCircle);
        propCirclesList.add(propCircle);
        propCircle.setHaveBall(isSpecial);
        propCircle.setHLPos(rowNum, colNum, topHeight);
        propCircle.setSpecialNum(useSpecial);
        propCircle.setDealOrder(dealOder);
        propCircle.setVisible(true);
    }
}
