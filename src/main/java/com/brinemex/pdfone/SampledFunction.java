/*
 * Reads a sampled function from a PDF stream and maps input color components to output components.
 * The constructor fills the input bounds (xValues), output bounds (yValues), sizes, bit depth,
 * range and decode arrays, then unpacks the stream bytes into samples in [0, 1). getAltImageBytes
 * cuts a pixel buffer into groups, one byte per input, and passes each group to
 * getAlternateColorValues. That method maps each input through decodeInput to a sample position,
 * then reads and interpolates samples with interpolateSample; the results are scaled back to
 * bytes.
 */
package com.brinemex.pdfone;

import com.brinemex.pdfone.filters.PdfFilter;

import java.nio.ByteBuffer;

class SampledFunction extends FloatMath { 
	float[] samples; 
	int [] sizes; 
	int outputCount; 
	int bitsPerSample; 
	float[] range; 
	float[] decode; 

public SampledFunction(PdfStream pdfStream) { 
	PdfStream stream;
	PdfArray domainArray = (PdfArray) pdfStream.streamDict.dictMap.get(new PdfName("")); 
	// xValues holds two bounds per input, so its length halved is the number of inputs used later.
	xValues = new float[domainArray.getList().size()];

	for(int i = 0; i < domainArray.getList().size(); i++) { 
		xValues[i] = ((PdfNumber)domainArray.getList().get(i)).getFloat();    
	} 

	PdfArray rangeArray = null;
	if(pdfStream.streamDict.dictMap.containsKey(new PdfName(PdfByteOutputStream.decode("")))) { 
		rangeArray = (PdfArray) pdfStream.streamDict.dictMap.get(new PdfName(""));
		yValues = new float[rangeArray.getList().size()];
	} 

	for(int i = 0; i < rangeArray.getList().size(); i++) 
		yValues[i] = ((PdfNumber)rangeArray.getList().get(i)).getFloat();    

	PdfArray sizesArray = (PdfArray) pdfStream.streamDict.dictMap.get(new PdfName("")); 
	sizes = new int[sizesArray.getList().size()];

	for(int i = 0; i < sizesArray.getList().size(); i++) 
		sizes[i] = ((PdfNumber)sizesArray.getList().get(i)).getInt();    

	// bitsPerSample must be positive, because it divides the sample count and sets the mask when
	// samples are unpacked.
	bitsPerSample = ((PdfInteger) pdfStream.streamDict.dictMap.get(
		new PdfName(PdfByteOutputStream.decode("")))).getInt();

	// outputCount is read when its key is present and otherwise set to 1.
	if(pdfStream.streamDict.dictMap.containsKey(new PdfName("")))
		outputCount = ((PdfInteger) pdfStream.streamDict.dictMap.get(
				new PdfName(PdfByteOutputStream.decode("")))).getInt();
	else outputCount = 1; 

	if(pdfStream.streamDict.dictMap.containsKey(new PdfName(""))){ 
		PdfArray intArray = (PdfArray) pdfStream.streamDict.dictMap.get(new PdfName(PdfByteOutputStream.decode("")));
		range = new float[intArray.getList().size()];

		for(int i = 0; i < intArray.getList().size(); i++) 
			range[i] = ((PdfNumber)intArray.getList().get(i)).getFloat();    
	} 
	else { 
		// default: pairs of 0 and (size - 1)
		range = new float [sizes.length * 2];
		int i = 0;
		// With no array given, each size yields the pair 0 and size - 1, so sizes {4, 3} give
		// range {0, 3, 0, 2}.
		for (int k = 0; k < range.length; k++)  
	 		  range[k] = (k % 2) == 0 ? 0 : (sizes[i++] - 1); 
	} 

	if(pdfStream.streamDict.dictMap.containsKey(new PdfName(""))){ 
		PdfArray intArray = (PdfArray) pdfStream.streamDict.dictMap.get(new PdfName(PdfByteOutputStream.decode("")));
		decode = new float[intArray.getList().size()];

		for(int i = 0; i < intArray.getList().size(); i++) 
			decode[i] = ((PdfNumber)intArray.getList().get(i)).getFloat();    
	} 

	else { 
		// With no decode array, the output bounds serve as decode bounds, and decode then refers
		// to the same array as yValues.
		decode = new float[yValues.length]; 
		decode = yValues;     
	} 

	stream = pdfStream;
	// The stream is decompressed in place only when the key is present; any exception from
	// decompression is ignored and the buffer is read as it is.
	if(pdfStream.streamDict.dictMap.containsKey(new PdfName(""))) { 
		try{
			PdfFilter.decompress(stream);
		}
		catch(Exception e){}
	} 

	ByteBuffer buffer = stream.getBuffer();
	// Every whole bitsPerSample-bit group in the buffer becomes one sample, so 3 bytes at 12 bits
	// give 2 samples.
	samples = new float[buffer.limit() * 8 / bitsPerSample];
	buffer.position(0);
	long bits = 0;
	int bitCount = 0;
	// bits accumulates whole bytes until enough bits are pending, then the top pending
	// bitsPerSample bits are masked out and divided by 2^bitsPerSample, so at 8 bits the byte 0x80
	// gives 128/256 = 0.5.
	for(int i = 0; i < samples.length; i++) { 
		while(bitCount < bitsPerSample) { 
			bits = bits << 8 | (buffer.get() & 0xFF);
			bitCount += 8;
		} 
		bitCount -= bitsPerSample;
		samples[i] = (float)(bits >> bitCount & ((1L << bitsPerSample) - 1)) / (1L << bitsPerSample);
	} 

}  
/**
 * Blends the samples at the floor and ceiling of the position; samples are stored count per
 * position, offset by xDomain. For position 2.25, count 3 and xDomain 1, the weights are 0.75 on
 * samples[7] and 0.25 on samples[10]. The result is then scaled from [0, 1] onto the decode pair
 * of outputNum and clamped to its yValues pair.
 */
private float interpolateSample(float sample, int outputNum, int count, int xDomain) { 

	float value = 0;
	int upperLimit = (int) sample;
	float fraction = 0;
	float dlow = 0;
	int idxLow = 0, idxHigh = 0;

	// At a whole position the ceiling equals the floor, so fraction is 0 and the single sample at
	// that position is returned.
	if((sample - (int) sample) > 0)
		upperLimit = (int) sample + 1;

	fraction = upperLimit - sample;
	dlow = 1 - fraction;

	idxLow = count * (int) sample + xDomain;

	idxHigh = count * upperLimit + xDomain;

	value = fraction * valueAt(samples, idxLow) + dlow * valueAt(samples, idxHigh);

	value = interpolate(value, 0, 1, valueAt(decode, 2 * outputNum),
								valueAt(decode, 2 * outputNum + 1));

	value = min(max(value, valueAt(yValues, outputNum * 2)), valueAt(yValues, outputNum * 2 + 1));

	return value;
} 


/**
 * A null array or an index out of range reads as 0 instead of throwing, so short or missing arrays
 * act as zeros.
 */
private static float valueAt(float[] array, int index) {

	return (array != null && index >= 0 && index < array.length) ? array[index] : 0;
}


/**
 * Clamps the value to the input's bounds, maps it onto its range pair, then clamps it to [0, size
 * - 1]: 0.5 in [0, 1] with range {0, 3} and size 4 gives 1.5. A missing size counts as 1, which
 * forces 0.
 */
private float decodeInput(float value, int index) { 

	float domainLow = valueAt(xValues, index * 2);
	float domainHigh = valueAt(xValues, index * 2 + 1);
	int size = (sizes != null && index >= 0 && index < sizes.length) ? sizes[index] : 1;

	value = min(max(value, domainLow), domainHigh);

	value = interpolate(value, domainLow, domainHigh,
							  valueAt(range, index * 2), valueAt(range, index * 2 + 1));

	value = min(max(value, 0), size -1);

	return value;
} 


protected byte[] getAltImageBytes(byte[] pixels) { 
	int idx = 0, n;
	float[] data = new float[xValues.length/2];
	float[] values = new float[yValues.length / 2]; 

	if(data.length == 0)
		return new byte[0];

	// One output group of values.length bytes is made per whole input group; with 3 inputs, 1
	// output and 10 bytes, 3 groups give 3 bytes, and the last byte is ignored.
	byte[] altPixels = new byte[(pixels.length / data.length) * values.length];

	for(int i = 0; i + data.length <= pixels.length;) { 

		n = 0;

		while(n < data.length) { 
			// Each byte is scaled to [0, 1] by dividing by 255; the outputs are scaled back by 255
			// and cast to bytes.
			data[n++] = (float)(pixels[i++] & 0xFF) / 255; 
		} 

		values = getAlternateColorValues(data);

		// idx stays below altPixels.length, so writing stops once the output array is full.
		for(n = 0; n < values.length && idx < altPixels.length; n++)
			altPixels[idx++] = (byte)(values[n] * 255);
	} 

	return altPixels;
} 


protected float[] getAlternateColorValues(float[] data) { 
	int input = 0;
	float[] samplesPerInput = null;
	float[] outputSamples = null;
	float[] values = new float[yValues.length / 2];
	int inputLen = (xValues.length / 2);
	int outputNum = (yValues.length / 2);

	// fewer outputs than inputs: use the inputs in reverse order
	if(outputNum < inputLen) {
		samplesPerInput = new float[data.length];
		for(int i = 0, count = data.length ; i < data.length; i++)  
			samplesPerInput[--count] = data[i];
	} 

	else samplesPerInput = data;

	outputSamples = new float[inputLen * 2];

	for(input = 0; input < inputLen; input++) { 

		// Only the even slots of outputSamples are written; each holds one input's sample
		// position.
		outputSamples[input * 2] = 
			decodeInput(valueAt(samplesPerInput, input), input);

			// With as many outputs as inputs, each input fills the output with its own index.
			if(outputNum == inputLen) {
					values[input] = interpolateSample(outputSamples[input * 2], 
						input, outputNum, 0); 
			} 
			else if(inputLen < outputNum){ 
				// The array index is taken before the increment, so outputIndex - 1 on the right
				// equals k; each pass over the inputs rewrites all outputs, so values ends with
				// the results for the last input.
				for(int k = 0, outputIndex = 0; k < outputNum; k++) 
					values[outputIndex++] = interpolateSample(outputSamples[input * 2], 
						outputIndex -1, outputNum, k); 
			} 
			else if (outputNum < inputLen){ 
				// Same rule as the branch above, used when there are fewer outputs than inputs.
				for(int i = 0, outputIndex = 0; i < outputNum; i++) 
					values[outputIndex++] = interpolateSample(outputSamples[input * 2], 
						outputIndex - 1, outputNum, i); 
			} 
	} 

	return values;
} 

}
