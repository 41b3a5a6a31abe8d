/*
 * Creates payments for the orders of the current iteration by queuing one request to the client.
 * validate requires a method of payment and a usage text. It rejects a usage without one of the
 * [OID], [CID] or [INV] placeholders and shows an error status message in that case. execute
 * copies the current order id list and the two configured values into the request and queues it.
 * It then checks the process monitor, so a cancellation becomes a process cancel request and a
 * false result.
 */
package com.calrilor.host.logistic.core.logistic.model.actions;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.host.logistic.communication.server.request.order_process.PlentyClientRequest_CreatePayment;
import com.calrilor.host.logistic.core.communication.handler.PlentyClientCommunicationHandler;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;
import com.calrilor.host.logistic.core.logistic.model.attributes.LogisticConfigAttributes_SepaPain;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.helper.PlentyLogisticValidationHelper;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationDataHelper;

import java.util.LinkedHashMap;

public class LogisticAction_CreatePayment implements LogisticAction
{
    /**
     * One of these placeholder markers must appear in the usage text; they are matched literally
     * and case-sensitively.
     */
    public static final String OID = "[OID]";
    public static final String CID = "[CID]";
    public static final String INV = "[INV]";

    public static final String ORDER_IDS = "orderIdList";
    public static final String MOP_ID = "mopId";
    public static final String BOOKING_TEXT = "bookingText";
    public static final String METHOD_OF_PAYMENT = "methodOfPayment";
    public static final String USAGE = "usage";

    @Override
    public void doBefore(LinkedHashMap<String, Object> allActions)
    {
        // nothing to do
    }

    @Override
    public LinkedHashMap<String, Object> getDataForActionView( LinkedHashMap<String, Object> config )
    {
        return new LinkedHashMap<String, Object>();
    }

    @Override
    public Boolean execute( LogisticActionConfiguration config )
    {
        PlentyClientRequest_CreatePayment request = new PlentyClientRequest_CreatePayment();

        // The order ids come from the iteration helper's current list, not from the action
        // configuration.
        request.addWriteParam( ORDER_IDS, ClientIterationDataHelper.getInstance().getCurrentOrderIdList() );

        // data
        request.addDataArrayParam( MOP_ID, config.getConfiguration().get(METHOD_OF_PAYMENT).toString() );
        // Both values are read with toString, so this relies on validate having confirmed they are
        // present; the method of payment is sent as mopId and the usage as bookingText.
        request.addDataArrayParam( BOOKING_TEXT, config.getConfiguration().get(USAGE).toString() );

        // add to request queue
        PlentyClientCommunicationHandler.getInstance().addRequestWithNotification( true, request );

        // cancelled
        if( PlentyLogisticProcessController.getInstance().getMonitor().isCanceled() ) {
            PlentyLogisticProcessController.getInstance().setCancelProcessRequested( true );
            return false;
        }

        return true;
    }

    @Override
    public void validate( LinkedHashMap<String, Object> config ) throws Exception
    {
        if( config != null && !config.isEmpty() ) {

            boolean validConfigurationFound =
                PlentyLogisticValidationHelper.newValidation( config )
                    .checkParam( METHOD_OF_PAYMENT, true )
                    .checkParam( USAGE, true )
                    .isValidConfiguration();

            // check for [OID] or [CID] or [INV]
            if( !isFoundUsageKey( config ) ) {

                PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage( PlentyText
                        .getString( "actionCreatePaymentReferrerWithoutPlaceholder", OID, CID, INV ) );
                validConfigurationFound = false;
            }

            if( !validConfigurationFound ) {
                throw new Exception( "no valid configuration found" );
            }

        } else {
            throw new Exception( "no configuration available" );
        }

    }

    @Override
    public String getActionType()
    {
        return LogisticActionController.ActionType.CREATE_PAYMENT.getActionType();
    }

    /**
     * Checks if the usage contains a placeholder
     *
     * @param config the action configuration
     * @return true iff the configured usage contains a placeholder
     */
    private boolean isFoundUsageKey( final LinkedHashMap<String, Object> config )
    {
        boolean result = false;

        // A missing usage entry counts as having no placeholder. For example "Payment [OID]" gives
        // true, while "Payment 123" or "payment [oid]" gives false.
        if( config.get( LogisticConfigAttributes_SepaPain.USAGE.getKey() ) != null ) {

            String usage = config.get( LogisticConfigAttributes_SepaPain.USAGE.getKey() ).toString();

            if( usage.contains( LogisticAction_CreatePayment.OID ) || usage.contains( LogisticAction_CreatePayment.CID )
                || usage.contains( LogisticAction_CreatePayment.INV ) ) {

                result = true;
            }
        }

        return result;
    }

}
