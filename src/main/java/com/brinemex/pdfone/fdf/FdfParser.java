/*
 * Reads an FDF file and copies its field values onto existing form fields. readFieldValues follows
 * the trailer's Root reference to a dictionary, takes an entry from it, and reads that entry's
 * Fields array. processList then matches each FDF field dictionary by name, ignoring case, against
 * the given form fields. setValue either descends into Kids, matched against the form field's
 * children, or applies the value according to the field's type code. Any entry along the way may
 * be an indirect reference; those are resolved through the reader's dereferObjectFDF.
 */
package com.brinemex.pdfone.fdf;

import com.brinemex.pdfone.PdfArray;
import com.brinemex.pdfone.PdfDict;
import com.brinemex.pdfone.PdfDocument;
import com.brinemex.pdfone.PdfException;
import com.brinemex.pdfone.PdfFormCheckBox;
import com.brinemex.pdfone.PdfFormComboBox;
import com.brinemex.pdfone.PdfFormField;
import com.brinemex.pdfone.PdfFormListBox;
import com.brinemex.pdfone.PdfFormRadioButton;
import com.brinemex.pdfone.PdfGraphicsState;
import com.brinemex.pdfone.PdfIndirectReference;
import com.brinemex.pdfone.PdfName;
import com.brinemex.pdfone.PdfObject;
import com.brinemex.pdfone.PdfReader;
import com.brinemex.pdfone.PdfString;

import java.util.ArrayList;
import java.util.List;

public class FdfParser {
PdfReader reader;
    /*
     * Opens the given FDF file for reading.
     */
    public FdfParser(java.io.File pdfFile) throws java.io.IOException, PdfException {
        reader = PdfReader.fileReaderFDF(pdfFile);
    }

     /*
     * Reads the fill values present in the fdf file and applies them
     * to the matching PdfFormFields.
     */
    public void readFieldValues(PdfDocument doc, ArrayList fields) throws PdfException, java.io.IOException{

        // A null field list means there is nothing to fill, so the file is not read.
        if(fields == null)return;

            PdfDict rootDict = (PdfDict)readRootDict(0);
       // This entry may be stored directly or as an indirect reference; the two branches below
       // handle both.
       PdfObject obj = (PdfObject)rootDict.getMap().get(new PdfName(PdfGraphicsState.decodeString("")));

        PdfIndirectReference iref = null;

        if(obj instanceof PdfIndirectReference){
            iref = (PdfIndirectReference)obj;

        }

        if(iref != null){
            rootDict = (PdfDict)reader.dereferObjectFDF(iref.getObjectNumber());
        }else{
            rootDict = (PdfDict)obj;
        }

        obj = (PdfObject)rootDict.getMap().get(new PdfName("Fields"));
        PdfArray fdfList = null;

           // The Fields array, like the entry above, can be inline or referenced by object number.
           if (obj instanceof PdfIndirectReference) {
            iref = (PdfIndirectReference)obj;
            fdfList = (PdfArray)reader.dereferObjectFDF(iref.getObjectNumber());
          }else {
            fdfList = (PdfArray)obj;
           }
                    
            processList((ArrayList)fdfList.getList(),fields);
    }
    
    // Decodes a string from its end, XOR-ing the characters alternately with two keys.
    public static String decodeString(String str) {
        int key = (3 ^ 5) << 4 ^ (2 ^ 5) << 1;
        int sz = str.length();
        char[] chars = new char[sz];
        // Walks from the last index downward two characters per round. The last character is XORed
        // with k, the one before it with key, and so on. For length 3, indexes 2 and 0 use k and
        // index 1 uses key.
        for (int i = sz-1, k = (3 ^ 5) << 4 ^ 3 << 1; i >= 0; ) {
            chars[i] = (char)(str.charAt(i) ^ k);
            i--;
            // Needed for odd lengths, where index 0 is reached in the first half of a round.
            if (i < 0) {
                break;
            }
            chars[i] = (char)(str.charAt(i) ^ key);
            i--;
        }
        return new String(chars);
    }
    
    /**
     * For each FDF entry, finds the first form field in frFieldObj whose name equals the entry's
     * name, ignoring case, and passes both to setValue. Entries with no name or no matching field
     * are skipped. setValue calls back into this method for Kids, so nested FDF fields are matched
     * only against the children of the field that matched their parent.
     */
    public void processList(ArrayList arrList, ArrayList frFieldObj) throws PdfException, java.io.IOException{

        if(frFieldObj == null)return;
        PdfObject obj;

        for(int p = 0; p< arrList.size();p++){

             obj = (PdfObject)arrList.get(p);
             PdfDict dict = null;
             if(obj instanceof PdfIndirectReference){
                dict = (PdfDict)reader.dereferObjectFDF(((PdfIndirectReference)obj).getObjectNumber());
             }else{
                dict = (PdfDict)obj;
             }
             PdfFormField frmfld = null;
             //Check for Field Name
             PdfString strT = (PdfString)((PdfObject)dict.getMap().get(new PdfName("")));
             if(strT != null){
                 int n = 0;
                 while(n < frFieldObj.size()){
                    frmfld = (PdfFormField)frFieldObj.get(n);
                    // On a mismatch frmfld is reset to null, so it is non-null after the loop only
                    // when a match was found.
                    if(strT.getString().equalsIgnoreCase(frmfld.getName()))
                        break;
                    else
                        frmfld = null;       
                    n++;
                 }
                 if(frmfld != null)
                 setValue(dict, frmfld);
             }
        }
      }

      /*
     * Reads the dictionary referred to by the Root entry of the trailer.
     */

      public PdfObject readRootDict(int objNo)throws java.io.IOException, PdfException{
        PdfObject dict = null;
        // The trailer is parsed from offset 0, and the Root reference found there decides which
        // object is returned.
        PdfDict fdfDict = reader.parseTrailerFdf(0L);
        PdfIndirectReference rootRef = (PdfIndirectReference)fdfDict.getMap().get(new PdfName("Root"));
        objNo = rootRef.getObjectNumber();
        dict  = reader.dereferObjectFDF(objNo);

        return dict;
      }


     /*
      * Applies the value of an fdf field dictionary to the form field, or
      * processes its Kids against the form field's children.
      */

    public void setValue(PdfDict fdfFieldDict1, PdfFormField formField) throws java.io.IOException, PdfException{
         PdfObject kids1 ;
         PdfArray obj1 = null;

        // A Kids entry takes priority: the dictionary is treated as a parent and no value of its
        // own is applied.
        if( fdfFieldDict1.getMap().containsKey(new PdfName("Kids"))) {
            kids1 =(PdfObject)fdfFieldDict1.getMap().get(new PdfName("Kids"));
            if (kids1 instanceof PdfIndirectReference) {
                PdfIndirectReference indRef = (PdfIndirectReference)kids1;
                obj1 = (PdfArray)reader.dereferObjectFDF(indRef.getObjectNumber());
            }else {
                obj1 = (PdfArray)kids1;
            }
            processList((ArrayList)obj1.getList(),(ArrayList)formField.getChildList());

        }else{

            PdfObject obj = (PdfObject)fdfFieldDict1.getMap().get(new PdfName(""));
            // Types 3 and 4 accept the value as a string or a name. The text "Off" in any case
            // sets state 0, and any other text sets state 1, so a value named Yes checks the box.
            // A missing value leaves the state unchanged.
            switch(formField.getType()){
                case 3 :
                    {
                        String strValue = "";
                         if(obj instanceof PdfString)
                            strValue = ((PdfString)obj).getString();
                          else if(obj instanceof PdfName)
                            strValue = ((PdfName)obj).getString();

                          PdfFormRadioButton btn = (PdfFormRadioButton)formField;

                           if(obj != null){
                              if(strValue.equalsIgnoreCase("Off"))
                                  btn.setState(0);
                              else
                                  btn.setState(1);
                           }
                     }
                     break;
                case 4 :
                    {
                        String strValue = "";
                         if(obj instanceof PdfString)
                            strValue = ((PdfString)obj).getString();
                          else if(obj instanceof PdfName)
                            strValue = ((PdfName)obj).getString();

                          PdfFormCheckBox btn = (PdfFormCheckBox)formField;

                           if(obj != null){
                              if(strValue.equalsIgnoreCase("Off"))
                                  btn.setState(0);
                              else
                                  btn.setState(1);
                            }
                        }
                    break;
                // A string sets the combo box value directly, and an array uses only its first
                // element. An empty array, or a value of another kind, leaves the field unchanged.
                case 6 :{
                    PdfFormComboBox cmbBox = (PdfFormComboBox)formField;
                    PdfString value;
                    if(obj instanceof PdfString){
                        value = (PdfString)obj;
                        cmbBox.setValue(value.getString());
                    }else if((obj instanceof PdfArray)){
                        if((((PdfArray)obj).getList().size()) < 1) return;

                        value = (PdfString)((PdfArray)obj).getList().get(0);
                        cmbBox.setValue(value.getString());
                    }
                }
                break;
                // A single string goes to setValue, while an array is converted element by element
                // into a list of strings for setValues. Each element must be a PdfString or the
                // cast fails.
                case 5 :{
                    PdfFormListBox listBox = (PdfFormListBox)formField;
                    PdfString value = new PdfString("");
                    if(obj instanceof PdfString){
                        value = (PdfString)obj;
                        listBox.setValue(value.getString());
                    }
                    else if((obj instanceof PdfArray)){

                        List values = new ArrayList();
                        for (int i = 0,size = ((PdfArray)obj).getList().size(); i < size; i++) {
                            PdfString pdfStringValue = (PdfString)((PdfArray)obj).getList().get(i);
                            values.add(pdfStringValue.getString());
                        }

                        listBox.setValues(values);
                    }
                }
                break;
                // The value must be a PdfString if present; a missing value leaves the text
                // field's value unchanged.
                case 2 :
                        PdfString str = (PdfString)obj;

                          if(str != null)
                             formField.setValue(str.getString());

                    break;
            }
        }

    }



}
