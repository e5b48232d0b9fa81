/*
 * Holds the FP1102 request type that InvoiceAdapter uses for invoice queries.
 */
package com.quarilia.mit_atrade.commons.constants;

public interface ConstantsInvoiceAdapter {

    /** The query invoice. */
    public static final String INVOICE_QUERY_URL = "FP1102";
}
