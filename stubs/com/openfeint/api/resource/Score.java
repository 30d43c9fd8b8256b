// Plain stand-in for a score of the sign-in service: a submitted score becomes the board's local best when it beats it.
package com.openfeint.api.resource;

import com.openfeint.api.Notification;

public class Score {

    public abstract static class SubmitToCB extends Callback {
        public abstract void onSuccess(boolean newHighScore);
    }

    public long score;
    public User user;

    public Score(long score) {
        this.score = score;
    }

    public void submitTo(Leaderboard leaderboard, SubmitToCB cb) {
        boolean newHighScore = leaderboard.localUserScore == null || score > leaderboard.localUserScore.score;
        if (newHighScore) {
            leaderboard.localUserScore = this;
            Notification.post(Notification.Category.HighScore);
        }
        cb.onSuccess(newHighScore);
    }
}
