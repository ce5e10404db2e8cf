package cn.com.telvabex.interestgroup.entity;

import java.io.Serializable;

/**
 * Serializable bean for an exchange ticket; no field of it is read yet.
 */
public class Ticket implements Serializable {

}
