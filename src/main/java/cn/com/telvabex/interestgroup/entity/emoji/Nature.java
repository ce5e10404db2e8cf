package cn.com.telvabex.interestgroup.entity.emoji;

import cn.com.telvabex.interestgroup.entity.Emojicon;

/**
 * Emoji table for the nature category, with animals first, then plants, then sky and weather.
 */
public class Nature {
    /**
     * Array order is the order entries appear in, so inserting an entry shifts the index of every
     * later one. The array reference is final, but its elements can still be replaced by any
     * caller. Code points above 0xFFFF go through fromCodePoint because they need a surrogate pair
     * and cannot fit in one Java char. The few entries below 0x10000, such as 0x2B50, go through
     * fromChar. 0x1F414 and 0x1F413 are both labelled as a rooster, but they are different code
     * points, so both entries appear.
     */
    public static final Emojicon[] DATA = new Emojicon[]{
            Emojicon.fromCodePoint(0x1F436), //狗脸
            Emojicon.fromCodePoint(0x1F43A), //狼脸
            Emojicon.fromCodePoint(0x1F431), //猫脸
            Emojicon.fromCodePoint(0x1F42D), //老鼠脸
            Emojicon.fromCodePoint(0x1F439), //仓鼠脸
            Emojicon.fromCodePoint(0x1F430), //兔子脸
            Emojicon.fromCodePoint(0x1F438), //青蛙脸
            Emojicon.fromCodePoint(0x1F42F), //老虎脸
            Emojicon.fromCodePoint(0x1F428), //考拉
            Emojicon.fromCodePoint(0x1F43B), //熊脸
            Emojicon.fromCodePoint(0x1F437), //猪脸
            Emojicon.fromCodePoint(0x1F43D), //猪鼻子
            Emojicon.fromCodePoint(0x1F42E), //牛脸
            Emojicon.fromCodePoint(0x1F417), //野猪脸
            Emojicon.fromCodePoint(0x1F435), //猴子脸
            Emojicon.fromCodePoint(0x1F412), //猴子
            Emojicon.fromCodePoint(0x1F434), //马脸
            Emojicon.fromCodePoint(0x1F411), //绵羊
            Emojicon.fromCodePoint(0x1F418), //象
            Emojicon.fromCodePoint(0x1F43C), //熊猫
            Emojicon.fromCodePoint(0x1F427), //企鹅
            Emojicon.fromCodePoint(0x1F426), //鸟
            Emojicon.fromCodePoint(0x1F424), //小鸡
            Emojicon.fromCodePoint(0x1F425), //正面的小鸡
            Emojicon.fromCodePoint(0x1F423), //孵壳的小鸡
            Emojicon.fromCodePoint(0x1F414), //公鸡
            Emojicon.fromCodePoint(0x1F40D), //蛇
            Emojicon.fromCodePoint(0x1F422), //乌龟
            Emojicon.fromCodePoint(0x1F41B), //虫
            Emojicon.fromCodePoint(0x1F41D), //蜜蜂
            Emojicon.fromCodePoint(0x1F41C), //蚂蚁
            Emojicon.fromCodePoint(0x1F41E), //瓢虫
            Emojicon.fromCodePoint(0x1F40C), //蜗牛
            Emojicon.fromCodePoint(0x1F419), //章鱼
            Emojicon.fromCodePoint(0x1F41A), //海螺
            Emojicon.fromCodePoint(0x1F420), //热带鱼
            Emojicon.fromCodePoint(0x1F41F), //鱼
            Emojicon.fromCodePoint(0x1F42C), //海豚
            Emojicon.fromCodePoint(0x1F433), //喷水鲸鱼
            Emojicon.fromCodePoint(0x1F40B), //鲸鱼
            Emojicon.fromCodePoint(0x1F404), //奶牛
            Emojicon.fromCodePoint(0x1F40F), //公羊
            Emojicon.fromCodePoint(0x1F400), //大老鼠
            Emojicon.fromCodePoint(0x1F403), //水牛
            Emojicon.fromCodePoint(0x1F405), //老虎
            Emojicon.fromCodePoint(0x1F407), //兔
            Emojicon.fromCodePoint(0x1F409), //龙
            Emojicon.fromCodePoint(0x1F40E), //赛马
            Emojicon.fromCodePoint(0x1F410), //山羊
            Emojicon.fromCodePoint(0x1F413), //公鸡
            Emojicon.fromCodePoint(0x1F415), //狗
            Emojicon.fromCodePoint(0x1F416), //猪
            Emojicon.fromCodePoint(0x1F401), //老鼠
            Emojicon.fromCodePoint(0x1F402), //牛
            Emojicon.fromCodePoint(0x1F432), //龙脸
            Emojicon.fromCodePoint(0x1F421), //河豚
            Emojicon.fromCodePoint(0x1F40A), //鳄鱼
            Emojicon.fromCodePoint(0x1F42B), //双峰骆驼
            Emojicon.fromCodePoint(0x1F42A), //单峰骆驼
            Emojicon.fromCodePoint(0x1F406), //豹子
            Emojicon.fromCodePoint(0x1F408), //猫
            Emojicon.fromCodePoint(0x1F429), //贵宾犬
            Emojicon.fromCodePoint(0x1F43E), //爪印
            Emojicon.fromCodePoint(0x1F490), //花束

            Emojicon.fromCodePoint(0x1F338), //樱花
            Emojicon.fromCodePoint(0x1F337), //郁金香
            Emojicon.fromCodePoint(0x1F340), //四叶草
            Emojicon.fromCodePoint(0x1F339), //玫瑰
            Emojicon.fromCodePoint(0x1F33B), //向日葵
            Emojicon.fromCodePoint(0x1F33A), //木槿花
            Emojicon.fromCodePoint(0x1F341), //枫叶
            Emojicon.fromCodePoint(0x1F343), //树叶
            Emojicon.fromCodePoint(0x1F342), //落叶
            Emojicon.fromCodePoint(0x1F33F), //草药
            Emojicon.fromCodePoint(0x1F33E), //稻穗
            Emojicon.fromCodePoint(0x1F344), //蘑菇
            Emojicon.fromCodePoint(0x1F335), //仙人掌
            Emojicon.fromCodePoint(0x1F334), //椰子树
            Emojicon.fromCodePoint(0x1F332), //常青树
            Emojicon.fromCodePoint(0x1F333), //落叶树
            Emojicon.fromCodePoint(0x1F330), //栗子
            Emojicon.fromCodePoint(0x1F331), //幼苗
            Emojicon.fromCodePoint(0x1F33C), //花
            Emojicon.fromCodePoint(0x1F310), //地球仪
            Emojicon.fromCodePoint(0x1F31E), //太阳和圆脸
            Emojicon.fromCodePoint(0x1F31D), //满月脸
            Emojicon.fromCodePoint(0x1F31A), //新月亮脸
            Emojicon.fromCodePoint(0x1F311), //新月
            Emojicon.fromCodePoint(0x1F312), //娥眉月
            Emojicon.fromCodePoint(0x1F313), //上弦月
            Emojicon.fromCodePoint(0x1F314), //盈凸月
            Emojicon.fromCodePoint(0x1F315), //满月
            Emojicon.fromCodePoint(0x1F316), //亏凸月
            Emojicon.fromCodePoint(0x1F317), //下弦月
            Emojicon.fromCodePoint(0x1F318), //残月
            Emojicon.fromCodePoint(0x1F31C), //下弦月脸
            Emojicon.fromCodePoint(0x1F31B), //上弦月脸
            Emojicon.fromCodePoint(0x1F319), //月牙
            Emojicon.fromCodePoint(0x1F30D), //地球欧洲非洲
            Emojicon.fromCodePoint(0x1F30E), //地球美洲
            Emojicon.fromCodePoint(0x1F30F), //地球亚洲澳洲
            Emojicon.fromCodePoint(0x1F30B), //火山
            Emojicon.fromCodePoint(0x1F30C), //银河
            Emojicon.fromCodePoint(0x1F320), //流星
            Emojicon.fromChar('\u2B50'),     //黄星
            Emojicon.fromChar('\u2600'),     //太阳
            Emojicon.fromChar('\u26C5'),     //云后太阳
            Emojicon.fromChar('\u2601'),     //云
            Emojicon.fromChar('\u26A1'),     //闪电
            Emojicon.fromChar('\u2614'),     //雨伞
            Emojicon.fromChar('\u2744'),     //雪花
            Emojicon.fromChar('\u26C4'),     //雪人
            Emojicon.fromCodePoint(0x1F300), // cyclone
            Emojicon.fromCodePoint(0x1F301), // foggy
            Emojicon.fromCodePoint(0x1F308), // rainbow
            Emojicon.fromCodePoint(0x1F30A), // water wave


    };
}
