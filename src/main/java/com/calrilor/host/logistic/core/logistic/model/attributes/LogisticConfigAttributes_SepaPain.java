/*
 * Lists the configuration keys for SEPA pain file settings, such as version, debit and payment
 * method, booking time, IBAN and BIC. Each constant wraps the literal key that getKey returns.
 */
package com.calrilor.host.logistic.core.logistic.model.attributes;

/*
 *<br>Contains static tags for used paramters.
 */
public enum LogisticConfigAttributes_SepaPain {
  /**
   * Declaration order fixes the ordinal and values() order.
   */
  VERSION("version")
  ,MERGE_TRANSACTION_FILES("mergeTransactionFiles")
  ,SEPA_DEBIT_METHOD("sepaDebitMethod")
  ,SEPA_PAYMENT_METHOD("sepaPaymentMethod")
  ,SEPA_IS_FIRST_DEBIT("sepaIsFirstDebit")
  ,SEPA_BOOKING_TIME("sepaBookingTime")
  ,SEPA_FILE_TYPE("sepaFileType")
  ,IBAN("iban")
  ,BIC("bic")
  ,IDENTITY_NUMBER("identityNumber")
  ,BANK_ACCOUNT_OWNER("bankAccountOwner")
  ,USAGE("usage")
  ;

  LogisticConfigAttributes_SepaPain(String key) {
    this.key = key;
  }

  private String key;

  public String getKey() {
    return key;
  }


}
