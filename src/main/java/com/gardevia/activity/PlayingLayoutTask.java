package com.gardevia.activity;

/**
 * Posted 200 ms after this player's knock: moves bottomRobotTxt to the discard pile together with
 * knockLabel. The opponent's knock uses PlayingOpponentKnockLayoutTask with avatarImage.
 */
class PlayingLayoutTask implements Runnable {
    private final Playing playing;

    PlayingLayoutTask(Playing playing) {
        this.playing = playing;
    }

    /**
     * The target is a third of the way across discardView, as for gin and big gin.
     */
    @Override
    public void run() {
        int finishX = playing.getAbsoluteLeft(playing.discardView) + (playing.discardView.getWidth() / 3);
        int finishY = playing.getAbsoluteTop(playing.discardView);
        Playing.animateFlyingLabel(playing, playing.bottomRobotTxt, playing.getAbsoluteLeft(playing.bottomRobotTxt),
                playing.getAbsoluteTop(playing.bottomRobotTxt), finishX, finishY, 0, playing.knockLabel);
    }
}
