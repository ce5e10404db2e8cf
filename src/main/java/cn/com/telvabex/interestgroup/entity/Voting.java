package cn.com.telvabex.interestgroup.entity;

import java.util.List;

/**
 * Serializable bean for one vote. A vote comes from the same deliberation model as Suggestion,
 * so it has all of Suggestion's fields; the user's own replies arrive as myFeedbacks.
 */
public class Voting extends Suggestion {

    private List<Feedback> myFeedbacks;

    public List<Feedback> getMyFeedbacks() {
        return myFeedbacks;
    }
}
