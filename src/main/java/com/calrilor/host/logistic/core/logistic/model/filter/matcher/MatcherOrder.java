/*
 * Groups the state used to match a single order: a fresh ResultObject and references to an order
 * element, an order bean and a branch configuration. None of these fields is assigned or read
 * within this class.
 */
package com.calrilor.host.logistic.core.logistic.model.filter.matcher;

import com.calrilor.host.logistic.core.logistic.model.actions.beans.ActionBranchConfigurationBean;
import com.calrilor.host.logistic.core.logistic.model.filter.ResultObject;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_Order;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_Order;

public class MatcherOrder {

    private ResultObject orderResult = new ResultObject();
    private ClientIterationElement_Order orderElement = null;
    private ClientIterationElementBean_Order orderBean = null;
    private ActionBranchConfigurationBean branchConfigBean;
}
