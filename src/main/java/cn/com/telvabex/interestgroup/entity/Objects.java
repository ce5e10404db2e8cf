/*
 * Bundles three untyped public values; readers cast each one back themselves.
 */
package cn.com.telvabex.interestgroup.entity;

/*
 * 用于传参时，如果需要传递多个参数,而方法本身参数个数确定又必须传值，可以使用此类对象进行传参
 */
public class Objects {
    public Object obj1;
    public Object obj2;
    public Object obj3;
}
