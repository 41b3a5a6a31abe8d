package com.brinemex.pdfone;

import com.brinemex.pdfone.fonts.PdfFont;

import java.awt.Color;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

/**
 * This class is used to sign a PDF Document with the certificate chain and 
 * private key loaded from a PFX file. When attached to a document, it creates 
 * a PdfFormSignatureField on the specified page to hold the signature.
 */

public class PdfSignature {

	PdfDocument document;
	PdfFormSignatureField formField;

	long byteRangeStart;
	long byteRangeLength;
	int placeholderLength;
	long contentLength;
	long byteRangeEnd;
	
	private Certificate[] certificateChain;
	private PrivateKey privateKey;

	private File pfxFile;
	String pfxPassword;
	String pfxFileName;
	Date timeStamp;
	String reason;
	String location;
	String contactInfo;
	PdfRect fieldRect;
	String fieldName;
	String signatureName = "";
	PdfFont font;	
	long reserved;	
	int pageNum;
	
	PdfAppearanceStream normalAppearance;
	Color backgroundColor;

	SignatureContext context;
	
	public PdfSignature(String PFXFileName, String PFXPassword, 
	        String reason, String location, String contactInfo, int pageNum) throws PdfException{
		context = new SignatureContext(this, new HashMap<>());
		this.pfxFileName = PFXFileName;
		this.pfxPassword = PFXPassword;
		this.reason = reason;
		this.location = location;
		this.contactInfo = contactInfo;
		this.pageNum = pageNum;
		fieldRect = new PdfRect(0.0, 0.0, 0.0, 0.0);
		
		loadKeyStore();
	}
	
	/**
     * Specifies where you want to place the signature in the PDF page.  Use this 
     * in conjuction with setPageNum() to position the signature as you want.
     * 
     * @param fieldRect specifies the position and size of the signature appearance
     * in the PDF document; null resets it to an empty rectangle
     */
	public void setFieldRect(PdfRect fieldRect){
		if(fieldRect!=null)
			this.fieldRect = fieldRect;
		else
			this.fieldRect = new PdfRect(0.0, 0.0, 0.0, 0.0);
	}
	
	/**
	 * Specifies the page in which you wish to set the signature.
	 * Accepts page range from 0 to PdfDocument.getPageCount() inclusive.  
	 */
	public void setPageNum(int pageNum){
		this.pageNum = pageNum;		
	}
	
	/**
	 * Specifies the signing reason.
	 */
	public void setReason(String reason){
		this.reason = reason;
		
	}

	/**
	 * Specifies the signing location.
	 */
	public void setLocation(String location){
		this.location = location;		
	}
	
	/**
	 * Specifies the contact information of signatory.
	 */
	public void setContactInfo(String contactInfo){
		this.contactInfo = contactInfo;		
	}
	
	public void setBackgroundcolor(Color backgroundcolor){
		this.backgroundColor = backgroundcolor;		
	}
	
	/**
     * Sets the font to be used in rendering the signature visual appearance.
     * 
     * @param font sets the font to draw the signature with
     */
	public void setFont(PdfFont font){
		this.font = font;		
	}		
		
	public void setPFXFileName(String pFXFileName){
		pfxFileName = pFXFileName;		
	}	
	
	public void setPFXPassword(String pFXPassword){
		pfxPassword = pFXPassword;		
	}
	
	/**
     * Specifies the timestamp of the signature.
     * 
     * @param timeStamp	the timestamp to be used
     */
	public void setTimeStamp(Date timeStamp){
		this.timeStamp = timeStamp;
		
	}	
	
	
	/**
     * Specifies the name of the signature field to be created in the document; 
     * when no name is set, a unique one is generated.
     * 
     * @param fieldName	the name of the signature field
     */	
	public void setFieldName(String fieldName){
	    this.fieldName = fieldName;		
	}
	
	/**
     * Specifies whether the signature is an invisisble one or it has a visual appearance.
     * 
     * @return true if this signature does not have a visual appearance 
     */	
	public boolean isInvisible(){
		
		if (fieldRect .width <= 0  && fieldRect.height <= 0 ){  
			return true;
		}else{
			return false;
		}
	}
	
	/**
     * Sets the visual appearance for the signature.
     * 
     * @param fieldAppearanceStream specifies the visual appearance for the signature.
     */
	public void setFieldAppearanceStream(PdfAppearanceStream fieldAppearanceStream){
		this.normalAppearance = fieldAppearanceStream;
	}
	
	byte[] createPkcs7Signature(BufferedInputStream signedStream)throws IOException,PdfException{
		try {
			List<Certificate> certList = Arrays.asList(certificateChain );
			CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
			ContentSigner signer = new JcaContentSignerBuilder("").setProvider("").build(privateKey);
			generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder( new JcaDigestCalculatorProviderBuilder().setProvider("").build()).build(signer, (X509Certificate)certList.get( 0)));
			generator.addCertificates( new JcaCertStore(certList));

			byte[] signedDataBytes = computeDigest(signedStream);
			CMSProcessableByteArray processable = new CMSProcessableByteArray(signedDataBytes);
			CMSSignedData result = generator.generate(processable, true);
			byte[] encodedData = result.getEncoded();
			return toHexBytes(encodedData, (int)contentLength-2);
		} catch (Exception e) {
			throw new PdfException(PdfMessages.getString("") + e.getMessage());
		}
	}
	
 
	 private byte[] toHexBytes(byte[] bytes, int size)throws IOException{
       
	    byte[] extractedBytes = new byte[size/2];
	    System.arraycopy(bytes, 0, extractedBytes, 0, bytes.length);
        ByteArrayOutputStream baos = null;
        baos = new ByteArrayOutputStream();
        StringBuffer strBuff = new StringBuffer();
        String hex = null;
        for (int i = 0; i < extractedBytes.length; i++) {
            int b = extractedBytes[i];
            b &= 0xff;
            hex = Integer.toString(b, 16).toUpperCase();
            if(hex.length() == 1){
            	hex = "" + hex;
            	strBuff.append(hex);
            }    
            else
            	strBuff.append(hex);
        }
        byte[] hexBytes = strBuff.toString().getBytes();
        baos.write(hexBytes, 0, hexBytes.length);
        baos.flush();
        baos.close();
        return baos.toByteArray();
    }
	
	private byte[] computeDigest(BufferedInputStream signedStream)throws IOException{
		MessageDigest md = null;
		try{
			md = MessageDigest.getInstance("");
		}catch (NoSuchAlgorithmException e) {
        }
				
		BufferedInputStream  sbis = signedStream;
		
		byte[] buff = new byte[10240];
        int len = 0;
        while( ( len = sbis.read(buff) ) != -1 )
            md.update(buff, 0, len);
            
        return md.digest();
        
		
	}	
	
	void attachToDocument(PdfDocument document) throws PdfException, IOException{
		this.document = document;
		if(pageNum<0 || pageNum>document.getPageCount()){
			throw new PdfException(PdfMessages.getString(""));
		}
		formField = createFormField();
	}
	
	private PdfFormSignatureField createFormField() throws PdfException, IOException{
		
		// Creates the signature form field on the page of this signature.
		// If the application has not set a fieldname then a fieldname that is 
		// not yet used in the document is generated with a random number.
        
        PdfFormSignatureField field = null;
        
        if(this.fieldName == null || this.fieldName.equals("")){
        	Random random = new Random();
        	
        	List fieldList = null;
        	do{
        		fieldName = "" + random.nextInt(999);
        		fieldList = document.getAllFormFields(fieldName);
        	}while(!fieldList.isEmpty());
        	
        	field = new PdfFormSignatureField(fieldRect, fieldName);
        	field.setFlags(4);
			document.addFormField(field, pageNum);
        } else {
        	field = new PdfFormSignatureField(fieldRect, fieldName);
        	field.setFlags(4);
			document.addFormField(field, pageNum);
        }    
        
		if(normalAppearance!=null)
			field.setNormalAppearance(normalAppearance);
				
		if(this.backgroundColor!=null)
			field.setBackgroundColor(backgroundColor);

		if(this.font!=null)
			field.setFont(font);
					
		field.signature = this;
		
		return field;	
	}	
	
	private void loadKeyStore() throws PdfException{	
		
		pfxFile = new File(pfxFileName);
		if(!pfxFile.exists()){
			throw new PdfException(PdfMessages.getString("")) ;
		}
		
		signatureName = pfxFile.getName();
		int pos = signatureName.indexOf('.');
		if(pos != -1)
			signatureName = signatureName.substring(0, pos);
	
		contentLength = (pfxFile.length() * 4) + 2;
		 InputStream is = null;
		try {
			is = new BufferedInputStream(new FileInputStream(pfxFile));
			Security.addProvider( new BouncyCastleProvider() );
			KeyStore keyStore = KeyStore.getInstance( "" );
			keyStore.load( is, pfxPassword.toCharArray() );
			Enumeration<?> en = keyStore.aliases();
			String certificateAlias = (String)en.nextElement();
			privateKey = (PrivateKey)keyStore.getKey( certificateAlias , pfxPassword.toCharArray() );
			certificateChain = keyStore.getCertificateChain(certificateAlias );
			is.close();	
		} catch (Exception e) {
			throw new PdfException(PdfMessages.getString("") + e.getMessage());
		}
	}
	
	byte[] buildPlaceholder(){
		
		byte[] placeholder = new byte[placeholderLength];
		Arrays.fill(placeholder, (byte) 32);
		placeholder[0] = 91;
		
		StringBuffer strBuff = new StringBuffer();
		String str = String.valueOf(0);
		strBuff.append(str);
		strBuff.append("");
		str = String.valueOf(byteRangeStart);
		strBuff.append(str);
		strBuff.append("");
		str = String.valueOf(byteRangeEnd);
		strBuff.append(str);
		strBuff.append("");
		str = String.valueOf(byteRangeLength);
		strBuff.append(str);
		
		byte[] bytesToInsert = strBuff.toString().getBytes();
		placeholder[bytesToInsert.length + 1] = 93;
		System.arraycopy(bytesToInsert, 0, placeholder, 1, bytesToInsert.length);
		
		return placeholder;		
	}
	
	public static String decodeString(String ss){
		
		// XORs the characters, starting from the last one, alternately with two keys
		int length = ss.length();
    	char[] ouputCharArray = new char[length];
    	int secondKey = 4 << 3 ^ (3 ^ 5);
    	int firstKey = 2 << 3 ^ 5;
		for ( int i = length-1; i >=0; i--) {
			ouputCharArray[i] = (char) (ss.charAt(i) ^ firstKey);
			i--;
			if (i < 0)
				break;
			ouputCharArray[i] = (char) (ss.charAt(i) ^ secondKey);
		}
		return new String(ouputCharArray);
	}
	
}
