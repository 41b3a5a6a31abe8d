/*
 * Evaluates an exponential interpolation function read from a PDF dictionary, turning one input
 * value into a set of output color components, and applies it to packed byte samples. The
 * constructor fills the domain (xValues), the optional range (yValues), the exponent and the start
 * and end arrays, and both methods rely on them. getAltImageBytes decodes each sample and calls
 * getAlternateColorValues once per sample. xValues and yValues are inherited from FloatMath.
 */
package com.brinemex.pdfone;

import java.util.List;

class ExponentialFunction extends FloatMath {
    /**
     * Power applied to the clamped input, read as an integer through getInt; a value of 1 takes
     * the linear branch.
     */
    int exponent;
    /**
     * Output values at input 0 and at input 1; the length of startValues sets how many components
     * each evaluation returns.
     */
    float[] startValues, endValues;
    PdfDict functionDict;

    protected byte[] getAltImageBytes(byte[] inputData) {
        // The output holds yValues.length / 2 bytes for each input byte, one per range pair, so
        // this method needs a range array.
        byte[] decodedData = new byte[inputData.length * (yValues.length / 2)];
        float[] componentValues = new float[xValues.length / 2];
        float[] altColorComponentValues;

        int dataOffset = 0;
        int decodedOffset = 0;

        while (dataOffset < inputData.length) {
            for (int i = 0; i < componentValues.length; i++) {
                // Each byte maps into [0, 1) by dividing by 256, so 128 becomes 0.5. Each sample
                // consumes xValues.length / 2 bytes.
                componentValues[i] = (inputData[dataOffset++] & 255) / 256.0f;
            }

            altColorComponentValues = getAlternateColorValues(componentValues);

            for (int i = 0; i < altColorComponentValues.length; i++) {
                // Scaled back by 256 and cast, so an output of 0.5 is written as 128.
                decodedData[decodedOffset++] = (byte) (altColorComponentValues[i] * 256);
            }
        }

        return decodedData;
    }

    public float[] getAlternateColorValues(float[] componentsToConvert) {
        float[] rawValues = new float[startValues.length];
        float[] altColorValues = new float[startValues.length];

        // Only the first input component is used, clamped into the domain [xValues[0],
        // xValues[1]]. With domain [0, 1], an input of 1.4 becomes 1.
        float value = min(max(componentsToConvert[0], xValues[0]), xValues[1]);

        // Both branches compute start + value^exponent * (end - start), and exponent 1 avoids
        // Math.pow. For example, start 0.2, end 1, exponent 2 and value 0.5 give 0.2 + 0.25 * 0.8
        // = 0.4.
        if (exponent == 1) {
            for (int i = 0; i < startValues.length; i++) {
                rawValues[i] = startValues[i] + (value * (endValues[i] - startValues[i]));

                // Clamp to range
                if (yValues != null) {
                    // Component i is clamped to its pair yValues[2i] and yValues[2i+1].
                    rawValues[i] = min(max(rawValues[i], yValues[i * 2]), yValues[i * 2 + 1]);
                }

                altColorValues[i] = rawValues[i];
            }
        } else {
            for (int i = 0; i < startValues.length; i++) {
                rawValues[i] = startValues[i] + (float) Math.pow(value, exponent) * (endValues[i] - startValues[i]);

                // Clamp to range
                if (yValues != null) {
                    rawValues[i] = min(max(rawValues[i], yValues[i * 2]), yValues[i * 2 + 1]);
                }

                altColorValues[i] = rawValues[i];
            }
        }
        return altColorValues;
    }

    public ExponentialFunction(PdfDict functionDictObj) {
        PdfArray functionArray;
        functionDict = functionDictObj;

        // The domain array is read without a presence check, so the dictionary must contain it.
        functionArray = (PdfArray) functionDict.dictMap.get(new PdfName(PdfGraphicsState.decodeString("")));
        xValues = new float[functionArray.getList().size()];
        for (int i = 0; i < functionArray.getList().size(); ) {
            xValues[i] = ((PdfNumber) functionArray.getList().get(i++)).getFloat();
        }
        if (functionDict.dictMap.containsKey(new PdfName(""))) {
            functionArray = (PdfArray) functionDict.dictMap.get(new PdfName(PdfGraphicsState.decodeString("")));
            yValues = new float[functionArray.getList().size()];
            for (int i = 0; i < functionArray.getList().size(); ) {
                yValues[i] = ((PdfNumber) functionArray.getList().get(i++)).getFloat();
            }
        }

        PdfNumber number = (PdfNumber) functionDict.dictMap.get(new PdfName(""));
        this.exponent = number.getInt();

        if (functionDict.dictMap.containsKey(new PdfName(""))) {
            functionArray = (PdfArray) functionDict.dictMap.get(new PdfName(PdfGraphicsState.decodeString("")));
            startValues = new float[functionArray.getList().size()];
            for (int i = 0; i < functionArray.getList().size(); ) {
                startValues[i] = ((PdfNumber) functionArray.getList().get(i++)).getFloat();
            }
        } else {
            // Without explicit start values, the function yields one component that starts at 0.
            this.startValues = new float[]{(float) 0};
        }
        if (functionDict.dictMap.containsKey(new PdfName(""))) {
            functionArray = (PdfArray) functionDict.dictMap.get(new PdfName(PdfGraphicsState.decodeString("")));
            endValues = new float[functionArray.getList().size()];
            for (int i = 0; i < functionArray.getList().size(); ) {
                endValues[i] = ((PdfNumber) functionArray.getList().get(i++)).getFloat();
            }
        } else {
            // Without explicit end values, that component ends at 1.
            this.endValues = new float[]{(float) 1};
        }
    }
}
