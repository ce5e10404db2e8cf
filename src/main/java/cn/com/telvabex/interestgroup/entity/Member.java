package cn.com.telvabex.interestgroup.entity;

/**
 * One user in the member picker and the local member cache; it has the fields of User (id,
 * description, avatar, sortLetters) and stays its own type for the picker lists.
 */
public class Member extends User {

}
