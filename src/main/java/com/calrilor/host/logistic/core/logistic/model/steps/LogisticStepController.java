/*
 * Resolves a step type string from the process configuration to its handler, through a lazily
 * created singleton and an enum that pairs each lowercase key with one handler instance. Each
 * handler is built once when the enum initializes, so every lookup of the same key returns the
 * same shared object.
 */
package com.calrilor.host.logistic.core.logistic.model.steps;

public class LogisticStepController
{
    private static LogisticStepController INSTANCE = null;
    
    public static LogisticStepController getInstance()
    {
        if(INSTANCE == null)
        {
            INSTANCE = new LogisticStepController();
        }
        return INSTANCE;
    }
    
    private LogisticStepController()
    {
        
    }
    
    public static enum StepType
    {
        ORDER_PROCESS("order_process",new LogisticStep_OrderProcess()),
        ORDER_EDIT("order_edit",new LogisticStep_OrderEdit()),
        STOCK_INTAKE("stock_intake",new LogisticStep_StockIntake());
        
        private String stepType;
        private LogisticStep stepHandler;
        
        StepType(String stepType, LogisticStep stepHandler)
        {
            this.stepType = stepType;
            this.stepHandler = stepHandler;
        }
        
        public String getStepType()
        {
            return this.stepType;
        }
        
        public LogisticStep getStepHandler()
        {
            return this.stepHandler;
        }
    }
    
    /**
     * Scans the constants in declaration order and compares keys case-sensitively, so "order_edit"
     * yields the ORDER_EDIT handler, while "Order_Edit", an unknown key or null yields null.
     */
    public LogisticStep getStepByType(String stepType)
    {
        for(StepType step : StepType.values())
        {
            if(step.getStepType().equals(stepType))
            {
                return step.getStepHandler();
            }
        }
        return null;
    }
    
    /**
     * Uses the same matching rule as getStepByType but returns the enum constant itself, or null
     * when no key matches.
     */
    public StepType getTypeByString(String stepTypeName)
    {
        for(StepType step : StepType.values())
        {
            if(step.getStepType().equals(stepTypeName))
            {
                return step;
            }
        }
        return null;
    }
}
