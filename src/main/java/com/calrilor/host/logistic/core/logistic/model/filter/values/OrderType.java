package com.calrilor.host.logistic.core.logistic.model.filter.values;

/**
 * ALL has no string key. It can only be found through its integer key -1.
 */
public enum OrderType {
    // #define ORDER_TYPE_ALL -1
    ALL(-1, null),

    // #define ORDER_TYPE_ORDER 1
    ORDER(1, "order"),

    // #define ORDER_TYPE_CREDIT_NOTE 2
    CREDIT_NOTE(2, "credit_note"),

    // #define ORDER_TYPE_RETURNS 3
    RETURNS(3, "returns"),

    // #define ORDER_TYPE_WARRANTY 4
    WARRANTY(4, "warranty"),

    // #define ORDER_TYPE_OFFER 5
    OFFER(5, "offer"),

    // #define ORDER_TYPE_PRE_ORDER 6
    PRE_ORDER(6, "pre_order"),

    // #define ORDER_TYPE_DELIVERY 7
    DELIVERY(7, "delivery"),

    // #define ORDER_TYPE_REPAIR 8
    REPAIR(8, "repair"),

    // #define ORDER_TYPE_COLLECTIVE_ORDER 9
    COLLECTIVE_ORDER(9, "multi_order"), // CALLED IN PHP: Sammelaufträge"

    // #define ORDER_TYPE_ORDER_AND_WARRANTY_AND_DELIVERY 10
    ORDER_AND_WARRANTY_AND_DELIVERY(10, "orders_warranty_delivery"), // CALLED IN PHP: Aufträge, Garantien und Lieferungen

    // #define ORDER_TYPE_ORDER_AND_DELIVERY 11
    ORDER_AND_DELIVERY(11, "orders_delivery"), // CALLED IN PHP: Aufträge und Lieferungen

    // #define ORDER_TYPE_MULTI_CREDIT_NOTE 12 (coment in php: 'Sammelgutschrift')
    MULTI_CREDIT_NOTE(12, "multi_credit_note");

    private Integer gwtKey;
    private String phpKey;

    OrderType(Integer gwtKey, String phpKey) {
        this.gwtKey = gwtKey;
        this.phpKey = phpKey;
    }

    public Integer getGwtKey() {
        return gwtKey;
    }

    public String getPhpKey() {
        return phpKey;
    }

    /**
     * Returns null for a null key or an unknown id. getEntryByKey(-1) returns ALL.
     */
    public static OrderType getEntryByKey(Integer gwtKey) {
        if(gwtKey != null) {
            for(OrderType entry : OrderType.values()) {
                if(entry.getGwtKey().equals(gwtKey)) {
                    return entry;
                }
            }
        }
        return null;
    }

    /**
     * Entries with a null string key are skipped, so this never returns ALL. A literal null
     * argument is ambiguous between the two overloads and does not compile.
     */
    public static OrderType getEntryByKey(String phpKey) {
        if(phpKey != null) {
            for(OrderType entry : OrderType.values()) {
                if(entry.getPhpKey() != null && entry.getPhpKey().equals(phpKey)) {
                    return entry;
                }
            }
        }
        return null;
    }
}
