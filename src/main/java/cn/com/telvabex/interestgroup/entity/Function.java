package cn.com.telvabex.interestgroup.entity;

import java.io.Serializable;

/**
 * One cell of the function grid on the "mine" page: a title, a drawable id and the function it
 * opens. The names of TYPE are also shown as titles.
 */
public class Function implements Serializable {

    private String name;
    private int icoId;//图标资源id
    private boolean isPersonal;//是否个人功能
    private TYPE type;

    public Function(String name, int icoId, boolean isPersonal, TYPE type) {
        this.name = name;
        this.icoId = icoId;
        this.isPersonal = isPersonal;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getIcoId() {
        return icoId;
    }

    public TYPE getType() {
        return type;
    }

    public enum TYPE implements Serializable {
        我的消息, 我的积分, 活动记录, 兴趣小组, 我的预约, 我的借书, 我的帖子, 我的群聊, 兴趣活动管理, 兑换记录, 空,
        会员管理, 合理化建议, 审议表决, 工会活动管理, 意见征求, 推送, 新闻管理, 生日慰问, 申请
    }
}
