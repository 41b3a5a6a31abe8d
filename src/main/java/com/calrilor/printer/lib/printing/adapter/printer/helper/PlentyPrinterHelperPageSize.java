/*
 * Turns a paper size name into a numeric page size index by testing the upper-cased name for
 * substrings in a fixed order. Series tokens such as A4, B5 or ENVELOPE pick a family, and
 * modifier words such as EXTRA, ROTATED or TRANSVERSE then pick the variant. The first match wins,
 * so the order of checks decides names that contain several tokens. Names that match nothing end
 * at the final default.
 */
package com.calrilor.printer.lib.printing.adapter.printer.helper;

public class PlentyPrinterHelperPageSize {

    /**
     * Maps a paper size name to its numeric page size index.
     * @param pageSize
     * @return
     */
    public static int getSizeByCustomString(String pageSize)
    {

        // Any name containing one of these series tokens (except ISOB4) is decided in this chain,
        // even if other words follow.
        if(pageSize.toUpperCase().contains("A2"))
        {

            // Every name containing A2 lands here first, whatever else it contains.
            return 9;

        }else if(pageSize.toUpperCase().contains("A3")){

            // EXTRATRANSVERSE only matches with no space between the words, so "A3 Extra
            // Transverse" fails this test and returns 13 at the TRANSVERSE test.
            if(pageSize.toUpperCase().contains("EXTRATRANSVERSE")){
                return 11;
            }else if(pageSize.toUpperCase().contains("TRANSVERSE")){
                return 13;
            }else if(pageSize.toUpperCase().contains("ROTATED")){
                return 12;
            }else if(pageSize.toUpperCase().contains("EXTRA")){
                return 10;
            }else return 1;

        }else if(pageSize.toUpperCase().contains("A4")) {
            // EXTRA is tested before TRANSVERSE, so "A4 Extra Transverse" returns 14, not 18, and
            // a plain "A4" returns 2.
            if (pageSize.toUpperCase().contains("EXTRA")) {
                return 14;
            } else if (pageSize.toUpperCase().contains("PLUS")) {
                return 15;
            } else if (pageSize.toUpperCase().contains("ROTATED")) {
                return 16;
            } else if (pageSize.toUpperCase().contains("SMALL")) {
                return 17;
            } else if (pageSize.toUpperCase().contains("TRANSVERSE")) {
                return 18;
            } else return 2;

        }else if(pageSize.toUpperCase().contains("A5")) {
            if (pageSize.toUpperCase().contains("EXTRA")) {
                return 19;
            } else if (pageSize.toUpperCase().contains("ROTATED")) {
                return 20;
            } else if (pageSize.toUpperCase().contains("TRANSVERSE")) {
                return 21;
            } else return 3;

        }else if(pageSize.toUpperCase().contains("A6")) {
            if (pageSize.toUpperCase().contains("ROTATED")) {
                return 23;
            } else return 22;

        }else if(pageSize.toUpperCase().contains("APLUS")) {
            return 24;

        }else if(pageSize.toUpperCase().contains("B4") && !pageSize.toUpperCase().contains("ISOB4") && !pageSize.toUpperCase().contains("ENVELOPE")) {
            // ISOB4 names skip this branch and reach the ISOB4 check further down (50), while
            // envelope B4 names are handled in the envelope branch (26).
            if (pageSize.toUpperCase().contains("ROTATED")) {
                return 27;
            } else return 25;

        }else if(pageSize.toUpperCase().contains("B5") && !pageSize.toUpperCase().contains("ENVELOPE")) {
            if (pageSize.toUpperCase().contains("EXTRA")) {
                return 30;
            } else if (pageSize.toUpperCase().contains("ROTATED")) {
                return 31;
            } else if (pageSize.toUpperCase().contains("TRANSVERSE")) {
                return 32;
            } else return 28;

        }else if(pageSize.toUpperCase().contains("B6") && !pageSize.toUpperCase().contains("ENVELOPE")) {
            if (pageSize.toUpperCase().contains("ROTATED")) {
                return 35;
            } else return 34;

        }else if(pageSize.toUpperCase().contains("BPLUS")) {

            return 36;

        }else if(pageSize.toUpperCase().contains("ENVELOPE")) {
            // Numbered and named envelopes are tested before the bare "10", so "Envelope Number10"
            // returns 62 while "Envelope 10" returns 4.
            if (pageSize.toUpperCase().contains("INVITE")) {
                return 49;
            } else if (pageSize.toUpperCase().contains("ITALY")) {
                return 51;
            } else if (pageSize.toUpperCase().contains("MONARCH")) {
                return 60;
            } else if (pageSize.toUpperCase().contains("NUMBER10")) {
                return 62;
            } else if (pageSize.toUpperCase().contains("NUMBER11")) {
                return 63;
            } else if (pageSize.toUpperCase().contains("NUMBER12")) {
                return 64;
            } else if (pageSize.toUpperCase().contains("NUMBER14")) {
                return 65;
            } else if (pageSize.toUpperCase().contains("NUMBER9")) {
                return 66;
            } else if (pageSize.toUpperCase().contains("PERSONAL")) {
                return 67;

            } else if (pageSize.toUpperCase().contains("10")) {
                return 4;
            } else if (pageSize.toUpperCase().contains("B4")) {
                return 26;
            } else if (pageSize.toUpperCase().contains("B5")) {
                return 29;
            } else if (pageSize.toUpperCase().contains("B6")) {
                return 33;
            } else if (pageSize.toUpperCase().contains("C3")) {
                return 37;
            } else if (pageSize.toUpperCase().contains("C4")) {
                return 38;
            } else if (pageSize.toUpperCase().contains("C5")) {
                // "C65" does not contain "C5", so it passes this test, and C65 is then tested
                // before C6, which it does contain.
                return 6;

            } else if (pageSize.toUpperCase().contains("C65")) {
                return 40;
            } else if (pageSize.toUpperCase().contains("C6")) {
                return 41;
            } else if (pageSize.toUpperCase().contains("DL")) {
                return 5;
            }


        }

        // an unmatched envelope name falls through to the checks below
        if(pageSize.toUpperCase().contains("EXECUTIVE")) {

            return 45;

        }else if(pageSize.toUpperCase().contains("FOLIO")) {

            return 46;

        }else if(pageSize.toUpperCase().contains("FANFOLD")) {
            // German fanfold names are told apart by LEGAL, and any fanfold name without GERMAN
            // returns 72.
            if (pageSize.toUpperCase().contains("GERMAN")) {
                if (pageSize.toUpperCase().contains("LEGAL")) {
                    return 47;
                } else return 48;
            } else return 72;

        }else if(pageSize.toUpperCase().contains("ISOB4")) {

            return 50;

        }else if(pageSize.toUpperCase().contains("LEDGER")) {

            return 52;

        }else if(pageSize.toUpperCase().contains("LEGAL")) {

            // LEGAL is tested before LETTER, and a "Legal Extra" name returns 53.
            if (pageSize.toUpperCase().contains("EXTRA")) {
                return 53;
            } else return 7;

        }else if(pageSize.toUpperCase().contains("LETTER")) {
            if (pageSize.toUpperCase().contains("EXTRA")) {
                // "Letter Extra Transverse" returns 55, "Letter Extra" returns 54 and a plain
                // "Letter" returns 0.
                if (pageSize.toUpperCase().contains("TRANSVERSE")) {
                    return 55;
                } else return 54;
            } else if (pageSize.toUpperCase().contains("PLUS")) {
                return 56;
            } else if (pageSize.toUpperCase().contains("ROTATED")) {
                return 57;
            } else if (pageSize.toUpperCase().contains("SMALL")) {
                return 58;
            } else if (pageSize.toUpperCase().contains("TRANSVERSE")) {
                return 59;
            } else return 0;

        }else if(pageSize.toUpperCase().contains("NOTE")) {

            return 61;

        }else if(pageSize.toUpperCase().contains("QUARTO")) {

            return 68;

        }else if(pageSize.toUpperCase().contains("SHEET")) {
            // The variant is decided by whether the name contains the letter C or D anywhere. "C
            // Sheet" returns 42, "D Sheet" returns 43 and "E Sheet" returns 44.
            if (pageSize.toUpperCase().contains("C")) {
                return 42;
            } else if (pageSize.toUpperCase().contains("D")) {
                return 43;
            } else return 44;

        }else if(pageSize.toUpperCase().contains("STATEMENT")) {

            return 69;

        }else if(pageSize.toUpperCase().contains("TABLOID")) {
            if (pageSize.toUpperCase().contains("EXTRA")) {
                return 71;
            } else return 70;

        }

        // Unmatched names fall back to 2, the same index as a plain A4, so the result alone cannot
        // tell an unknown name from A4.
        return 2;
    }

}
