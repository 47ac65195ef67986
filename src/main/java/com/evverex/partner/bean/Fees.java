/*
 * Maps each transport mode key to a Price that holds a description and a quoted amount.
 */
package com.evverex.partner.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * 功能: 各模式价格，具体查看实体类Price
 */
public class Fees implements Serializable {
    public Map<String, Price> fees; //Hitchhike：快搭，OverOffice：快装中心中转

    @Override
    public String toString() {
        return "Fees{" +
                "fees=" + fees +
                '}';
    }

    /**
     * Non-static inner class: each Price keeps a link to its enclosing Fees, which is serialized
     * with it, and creating one needs an existing Fees.
     */
    public class Price implements Serializable {
        public String description; //价格描述
        public double quoted; //报价

        @Override
        public String toString() {
            return "Price{" +
                    "description='" + description + '\'' +
                    ", quoted=" + quoted +
                    '}';
        }
    }
}
