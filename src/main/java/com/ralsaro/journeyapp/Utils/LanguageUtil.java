/*
 * Turns a name followed by one of the placeholders "{iyelik}", "{belirtmeHal}" or "{yönelmeHal}"
 * into the name plus an apostrophe and a suffix whose vowel follows the name's closing letters. It
 * can also splice that result into a larger template string. Text enters through replaceNameString
 * or logSampleNames and reaches getNameForTRSuffix, which sends it to one of three builders
 * according to the placeholder it holds. Each builder tries a last-letter table, then a
 * second-to-last-letter table, then a third-to-last-letter helper with an "lp" exception. Every
 * method is static and keeps no state between calls, so calls may come in any order.
 */
package com.ralsaro.journeyapp.Utils;

import java.util.Locale;

/**
 * Everything callers use is a static method reached through the class name. The letter-table
 * helpers have package access, and in the code shown only the three getNameFor builders call them.
 */
public class LanguageUtil {

    String[] suffixesForNameTypeList = {"'iyelik", "'belirtmeHal", "'yönelmeHal"};
    String[] iyelikEkleri = {"'in", "'in", "'nın", "'nın", "'un", "'ün"};
    String[] belirtmeHalEkleri = {"'i", "'ı","'yı", "'yi", "'u", "'ü"};
    String[] yönelmeHalEkleri = {"'e", "'a", "'ya", "'ye"};

    String[] namesWithTwoConsonantsAtLast = {"BÜLENT", "KONURALP", "KIVANÇ", "CENK", "LEVENT", "CÜNEYT", "EDİP GÜVENÇ", "AHMET TUNÇ", "SEVİNÇ", "ÖVÜNÇ", "İNANÇ", "ERDİNÇ", "MERT", "BURÇ", "CÖMERT", "BERK", "ALP"};

    /**
     * For every entry in the built-in sample list, prints a header line of the form "---name---"
     * and then the converted "{belirtmeHal}", "{yönelmeHal}" and "{iyelik}" forms, four lines per
     * name, to standard output. Nothing is returned or collected. No exception is caught, so a
     * name that breaks a builder's length precondition (for example two letters with no listed
     * lowercase vowel) would end the run at that entry.
     */
    public static void logSampleNames() {
        // The entries mix lowercase, Title Case and ALL CAPS spellings, multi-word names, trailing
        // commas and escaped characters. The builders read each name in lowercase, so "SERTAÇ"
        // is judged by 'a' like "Sertaç". A name whose closing letters hold none of the eight
        // vowels the tables compare against can still come out with no suffix at all.
        String [] sampleNames = {
                "Ümit", "Yavuz", "Tankut", "Aslı", "Aykut", "Nafiapelin", "Merve",
                "Ali Volkan", "Ayşin", "Uğur", "Tolga", "Mesut", "Fatih", "Berna", "Giray",
                "Sinan", "Selim emre", "Nil", "Özgür", "Gökmen", "Hatice", "Oktay", "Harun",
                "Yasemin", "Şenay", "Halit Mert", "SERTAÇ", "Ömer Sabri", "Reyhan", "Eray",
                "Ebru", "Ayşe", "Seda", "Pelin", "Mehmet", "Hasan", "Sedat", "Ali", "Özlem",
                "Emrah", "Volkan", "Kemal", "Metin", "Arda", "Nazan", "Çınar", "Erim",
                "Tuna Örnek", "Fırat", "Selçuk", "Fatma", "Serkan", "Fatma Asuman", "Oya",
                "Mihrican", "Raife", "Seçil", "Yusuf", "Okan", "Ali gökhan", "Yakut Burak",
                "Hakan", "Ömür", "Ahmet", "Burak", "Önder Boran", "Tayfur", "Erdal", "Selma",
                "Emel", "Salih", "Hüseyin Onur", "Sultan", "Seyfettin", "Mithat", "Emre",
                "Firuze", "Sema", "Ayşe Leyla", "İlkay", "GÖZDE", "Serhat", "Mevlüde",
                "Esra", "Burçin", "Duygu", "Resul", "Erkan", "Ecehan", "Şule", "Seher Dudu",
                "Zeynep", "Göksel", "Şeyma", "Gülcan", "Gizem", "YUNUS EMRE", "Dilek",
                "Tuğba", "Veli", "Ceren", "Burcu", "Gamze", "Nazlı", "İsmail", "İmren",
                "Murat", "Aysu", "Nedim", "Hayrettin", "Sinem", "Aysegul", "DİDEM", "Damla",
                "Müberra", "Kısmet", "Özge", "Çiğdem", "Fulya", "Nurçin", "Cemile",
                "Sibel", "Tuğçe", "Perihan", "Ezgi", "Güney", "MURAT KORAY", "İlknur Yeşim",
                "Levent", "Cevdet", "Mine", "Etem", "Selen", "Hüseyin", "Umut", "Savaş",
                "Derya", "Ender", "Kubilay", "Erman", "Ramazan", "Gökay", "Fatma Özlem",
                "Cem Turgut", "Yeşim", "Güven", "Bahadır", "Zehra", "Zuhal", "Nurdan",
                "Medine", "Çağla", "Selin", "Hülya", "Bulut", "çiğdem", "Hayal", "Henza",
                "Simge", "Müşerref", "Ufuk", "Aslıhan", "Neşe", "Betül", "Dilara",
                "Ahmet Salih", "Cavit", "Emine", "Uraz", "Berceste", "Yakup", "MERVE",
                "Ayse", "çisel", "Melis", "Deniz", "Defne", "Eylem", "Utku", "Kürşad",
                "Nesrin", "Halil İbrahim", "Uğur samet", "Hasret", "Gülşen", "Sezen",
                "Recep", "Kürşat", "Mehmet Ekrem", "Selim", "Halil", "Meriç", "Şebnem",
                "Çağatay", "Gökhan", "Elif", "Necip Özhan", "KEMAL", "Berkay", "Figen",
                "Didem Yeşim", "Gülnaz Gül", "Arzu Melek", "Songül", "Tugce", "İsmail Emrah",
                "Serap", "Ekin", "Başak Kadriye", "Elif Gizem", "Zümra", "Gülşah", "Aslı Özge",
                "Turgay", "Olcay", "Tamer", "Hande", "Sümeyra", "Kamuran", "Neslihan",
                "Muhsin Arda", "Gülçin", "Yasin", "Servet", "Osman", "Hayriye Selda",
                "Kadri", "Görkem Mehmet", "Selver Şule", "Koray", "Buse", "Mustafa",
                "Şerife", "Seher Şebnem", "Fikret", "Kübra", "Didar", "Belemir", "Havva",
                "Aslı Hayat", "Feriha Pelin", "Semra", "Türkan", "Aslı Servet", "Hayri", "Ayşe Cansu",
                "Elif Ezgi", "Tuba", "Tansu", "Alev", "Selcan", "Ömer Seyfettin", "Cahit",
                "Latife", "Zühal", "Gülhan", "Cihan", "Miray", "Saliha Ahsen", "Buket",
                "SERDAL", "Irmak", "İpek", "İlker", "Zahide", "Merve Gizem", "Serpil",
                "Hamiyet", "Şahin", "Mehmet Rıdvan", "Elvan", "Hasan Ersan", "Şemim Gül",
                "Öznur", "Yeliz", "Aytaç", "Gülay", "Müge", "Segah", "Melek", "Ceyda",
                "Ismail", "Sevda", "Başak", "Pınar", "Zafer", "Nilay", "Hamit Serdar",
                "GÖKNUR", "Mualla", "Sevgi", "Cansu", "Dicle", "Ömer", "Cemil", "Günay",
                "İlhan", "İskender", "Altan", "İbrahim", "Fatma Betül", "Kezban",
                "Hayriye Burak", "Nurgül", "Rediye", "Anıl", "Barış", "Ceyhun", "Selva",
                "Hale", "Mehtap", "Mevlüt", "Akif", "Saadet", "Aysun", "Ayça", "Nurcan",
                "Gülsevin", "Nida", "Bilen", "Tayfun", "Abdülkerim", "Nihal", "Betül Tuğçe",
                "Emel Yeşim", "Funda Bedriye", "Özden", "Buğra", "Nevin", "Begüm Saime",
                "Ülkü Tuğçe", "Esengül", "Bilge", "Mahmut Sefa", "Pervin", "Didem",
                "Nagihan", "Zeynep Ceren", "Ümmühan", "Tunç", "Yılmaz", "Sıdıka Feyza",
                "Derviş", "Filiz", "Kenan", "Deryanur", "Gül", "Gülper", "Nurhan", "Nihan",
                "Birsu Fatma", "Fadime Burçin", "Erhan", "Bahattin Deniz", "Hitame Meltem",
                "Onur", "Fatma Gül", "Semih", "Ayşegül", "Nilüfer", "Arif Bora", "İrem",
                "Fatma Tuğba", "Birol", "Caner", "Burce", "İlyas", "Enes", "Birsen", "Zerrin",
                "Necip", "Alper", "Mediha", "Aynur", "Erol", "Zülfükar", "Behiye", "Handan",
                "Ahmet Can", "Hümeyra", "Ali Barış", "Ekber", "Sümerya", "Şüeda", "Yiğitcan",
                "Seda Nur", "Varol", "Ceylan", "Eda", "Nurten", "Tarık", "Hacer Fulya",
                "Mustafa Bartu", "Zülay", "Cüneyt", "Gözde", "Güray", "Cennet Beste", "Arzu",
                "Güldan", "Kevser Hatice", "Nurşen", "Canan", "Gülten", "Işıl", "Binnur",
                "Banu", "İlknur", "Sertaç", "Hilal", "Hatice Eda", "Kadriye", "Enis",
                "Dicle Gezal", "Kıvanç", "Fikriye", "Mümine", "Meltem", "Goncagül", "Berrin",
                "Nermin", "Nuray", "Şehriban", "Erkut", "Nigar", "Göksu", "Nuri Erdinç",
                "Gülsen", "Fatih Mehmet", "Pelin Elif", "Ali Orçun", "Samet", "Tuncay",
                "Özkan", "Seyyide Sinem", "Cem", "İdil", "Izzet", "Rehber", "Güler", "Suna",
                "Türker", "Abdullah", "Tamer Tacettin", "Muhammed İbrahim", "Mehmet Akif",
                "Gonca", "Emine Aslıhan", "Sercan", "Demet", "Sevinç", "Gönül", "Ercan",
                "Bülent", "Evrim", "Ece", "Sencer", "Şaziye Özge", "Ulaş Galip", "Nihat",
                "Özcan", "Ergün", "Bilal", "Çağlar", "Görkem", "Serdar", "Berkan", "Recai",
                "Bilgen", "Elmas", "Oya Fatma", "Zalina", "Hamza", "Gülseren", "Atilla",
                "Yaprak", "Mahmut", "Hakkı", "Özgür Pınar", "Eryetiş", "Feridun Görkem",
                "Vesile", "Yaşar", "YELİZ", "Necmi", "Göksenin", "Çağın", "Gülden", "Erhan Kadir",
                "Ayca", "Bedriye", "Mehmet Utkan", "Bahri", "Durmuş", "Safa", "Doğan", "Kerem",
                "Oğuzhan", "Selahattin", "Ertuğrul", "Belin", "Belgin", "Muhammet Ali", "İkbal",
                "Gökberk", "Ecem", "Saadet Özge", "ESMA", "Begüm", "Ferhat", "Minel", "Semiha",
                "Furkan", "Burak Kaan", "Niyazi egemen", "Atakan", "Engin", "Gülkız", "Varol Ayhan",
                "Nagihan gulcan", "Yasemin Deniz", "Betül Sezen", "Yunus Emre", "Fatma Sertaç", "Gökçen",
                "Coşar", "Hadiye Gözde", "Şadiye", "İzgi", "Yunus", "Gülnur", "Orhan mehmet", "Murat Sinan",
                "Meryem", "Beste", "Fuat", "Havin", "Şaban", "Ümmügülsüm", "İmran", "Erdem", "Ayşen",
                "Abuzer Aykut", "Mustafa Barış", "Nazlı Asena", "Hikmet Gökçe", "Berrak", "Deniz Eylem",
                "Ferda", "Adnan", "Mehmet Eser", "Muhammed", "Neriman", "Işınsu", "Mehmet Ali", "Cenk", "Ayla",
                "Aydın", "Hicran", "Nehir", "Sümeyye", "Rıza Onur", "Özgen", "Havvana", "MEHMET ŞEVKET", "Halil ibrahim",
                "Nejat Boran", "Veysi", "SEREN", "Hanzade", "Mehmet Fatih", "Hamdi Okan", "Tevfik burak", "Eşref",
                "Mutalip", "Kaan", "Seyran Ezgi", "Şehmus", "MERAL", "Yelda", "Cihangir", "Mustafa aydın", "Iclal",
                "Aytu", "BARIŞ", "Ersan", "Yılmaz Mert", "Nilgün", "MUTLUHAN", "Fulin Nilüfer", "Ilkay", "Cumhur",
                "AYŞE BETÜL", "Assim ferhat", "Ali Yılmaz", "Önder", "Oğuz", "ÜMİT ZİYA", "Melike", "Gökçe", "Ozan",
                "Mehmet Ufuk", "Kamil", "Başar Gökhan", "Şerafettin", "Mehmet emin", "Uğurlu", "Müslüm", "Melih",
                "Edip", "Aysel", "Ferit", "ŞERİFE NAZ", "Ibrahim", "Selda", "AHU", "Ayten", "Sevim", "ERGÜÇ", "Gökan",
                "MEHMET SAİT", "Gencay", "Gürkan", "Kadriye Pınar", "Rıza", "Kamile", "HASAN", "Adem", "Taşkın",
                "Ahmet Rüstem", "Mehmet Selim", "Hanım Seda", "Nur", "Hacı", "Ismail evren", "BULENT", "Kağan",
                "YUNUS", "Hüsnü Çağrı", "DERYA", "Omer", "Rifat", "ümmü", "Hurşit Alper", "İSA", "HÜSEYİN", "AYTEK",
                "FARUK", "Egemen", "Yusuf can", "Faik", "Ilhan Okan", "Meziyet Pınar", "Gence", "RESUL", "Ilameddin",
                "Akın", "Baha", "Ela", "Birşan", "Ayşe Burçin", "çimen", "Tülay", "Yağız", "MEHMET", "Erdoğan",
                "Münevver", "Rıza Ağa", "NAZIM", "EMRE", "Kubilay Yusuf Ziya", "Fadime Sevda", "Şükrü", "ERDİ",
                "Muzaffer Ceyda", "Seçkin", "Muhammet Uğur", "Taner", "Firdevs", "Pinar", "Seher", "Barbaros",
                "AHMET", "Funda", "Emre kasım", "Hidayet", "VOLKAN", "Mehmet Mustafa", "Vedat", "Doğukan",
                "Goksel", "Tümer", "Mehmet fatih", "Ertan", "Can", "SERHAN", "Sadullah", "Gürcan", "Mustafa Alper",
                "Mehmet Erkan", "Yusuf Ali", "Melih seha", "Bayram", "Ramaza", "Cengiz", "Yahya", "Güvenç", "MURAT",
                "Sefa", "Cemal", "Köksal", "Süha", "Büşra", "Veysel", "Bahar", "Tekin", "SERKAN", "Yalçın", "Suzan",
                "Nail", "Hüseyin Çağrı", "şahin", "özge", "Efdal", "Orduhan", "Di\u0307lay", "Gülümser", "Osman emre", "Ayhan",
                "Turan Can", "FAHRETTİN", "Ozlem", "Sezer", "Orkun", "Selman", "AHMET CİHAN", "YAŞAR", "Mehmet Fırat",
                "Mihdiye", "Bekir rıza", "Varol Erkin", "Timuçin", "Seyit", "Fazıl", "SEZEN", "Muhammet", "Ali Osman",
                "Volkan adnan", "Ferdi", "Orhan", "Ilker", "Mehmet İhsan", "SEFA", "OKTAY", "Ümitcan", "Abdulkerim",
                "Seval", "Rumeysa", "Ulaş", "Ali Orkun", "Huseyin", "Rabia Çiler", "Nimet", "Yiğit", "Vildan", "Zeynep Deniz",
                "ALİ ÇAĞLAR", "Şafak", "IŞIN", "Aliye", "Vehbi Erol", "Asli", "Murat Gökhan", "Maside", "UĞUR", "Talip",
                "Derya Nadide", "Süleyman", "ONUR TURGUT", "İsmail Emre", "Avni Kutay", "Bihter", "Kıymet", "Murat sertaç",
                "Sofu Mustafa", "Mehmet Burak", "Ali Erden", "TARIK", "Mehmet Altan", "Arda t", "Mehmet Ferit",
                "Yadigar", "TÜRKER TAHİR", "Mehmet onur", "Sevim Esra", "RIZA ALPER", "Meryem Banu", "Fatma Demet",
                "Kadir", "NİLGÜN", "Ümit Ömür", "Oğuz Kaan", "GÜLAY", "Mustafa serkan", "Devrim", "Zarife", "TANER",
                "İbrahim Hulusi", "İlham", "özgül", "Olgun", "Merdan", "Emrah Hakan", "Kazım Olgaç", "Evren", "FATMA YELDA",
                "Hüseyin Erdi", "NERIMAN", "Güliz", "Nazif Okay", "Şefik Tolga", "Mehmet Salih", "Tufan", "PINAR", "Emre Muhlis",
                "Hasan Can", "Faruk", "Hacı Bayram", "Özhan", "Sirem", "Özlem Gül", "Armağan", "Gencayhilmi", "Cagla",
                "Birgül", "Veysel Kemal", "METE", "Özgecan", "Alp Hilmi", "Ersen", "Sariye", "Tanıl Tuğhan", "Tugba",
                "Hilal Selin", "Seyhan", "Serhat Şevket", "Ayçıl damla", "Armağan Burak", "Fatma Sinem", "Harun reşit",
                "Zeki", "Bo", "Gülbin", "Murteza", "Günyol", "GAMZE", "ORHAN", "FERDİ", "Burcu Nur", "Hüseyin Caner",
                "Mehmet Gökhan", "Alp Burak", "Mert", "Miraç Çağkan", "Mete Han", "Zekeriya", "TUĞÇE", "Gökhan Nuri",
                "İzzet Sercan", "FATİH", "Hacer", "BURCU", "Serdil", "Zeynep Gonca", "Şenol", "Haci Mehmet", "Mustafa Can",
                "Abdullah burak", "Gokhan", "Rıfat Tolga", "Rahşan", "Musa", "BAHADIR", "Bora aykut", "MÜCAHİT", "ZAFER",
                "Ayfer", "Sultan Murat", "Coşkun", "Ayşe Demet", "BERAT", "CAN TUNCAY", "Fahrettin", "ümmügülsüm",
                "RECEP", "Himmet yenal", "Altuğ", "SALİH", "Berat Tuğkan", "Sude güzin", "GÜZİN", "Hayrunisa", "Nihat cem",
                "Yonca", "Çağrı", "Ferya", "Masis", "Arman", "Abdulkadir", "Ruşen", "Tahsin cem", "Rüstem Erdem",
                "İbrahim Levent", "Kahraman", "Emrullah", "Canset", "Dursun", "Mustafa Sinan", "Yasemen", "Ahmet Turan",
                "SONER", "Ismail can", "Zelal", "TİJEN", "Ilknur", "Mürüvvet", "Esra Figen", "Sebnem", "Ismet", "Ayşe Gül",
                "Çağdaş", "Esin", "Birkan", "GÜLENDAM", "Halil Ibrahim", "Mikail", "Zulkuf", "Şefaat", "Mehmet Mutlu",
                "Vuslat", "KORAY", "Bünyamin", "Muhammed furkan", "Fatime", "Nazife", "Mehmet Derviş", "Kübra nur",
                "Abdurrahman", "Abdurrahman Mehmet", "Mazlum", "BERNA", "Semrin", "İzzet", "Mehmet nuri ol", "Yigit",
                "özde", "Mesture", "Niyazi", "Rustem", "Berhan", "İbrahim Ethem", "Kadir Faruk", "SADIK", "Makbule Esra",
                "Asaf", "Eren", "Rıdvan", "Aytun enise", "Rüştü", "Cevat", "Atilla Uğur", "Fahri", "Ferahnaz", "Aygün",
                "Efraim", "Dönay", "UFUK", "Tabiye", "Sabri", "Tümay", "İsa", "Hicazi", "Sancar", "şule", "Ayşenur", "Sebahattin",
                "ümit", "Korkut", "Halit Gökmen", "Baver", "Eyüp", "Mahsum", "Sezgin", "ÇİSEM", "özlem", "Volkan çağrı", "öznur",
                "Necati", "Kutlay", "Türkan Feyza", "MEVLÜDE İNCİ", "SEÇİL", "TAHİR", "Aysel Melike", "Yiğit Ozan", "Hanifi",
                "Ali Emrah", "İbrahim Halil", "Salih Tanju", "Taylan", "Beyazıt", "HAKKI", "Nesip", "OKAN", "Hacı Ali",
                "AHMET SITKI", "Çetin", "Senem", "Aziz Fikret", "Meral", "AHMET MÜNİR", "Mehmet Nur", "Mürvet", "MESUT",
                "İLHAN", "YALÇIN", "Gencehan", "Caglar", "Gülsüm", "Burcu Bahar", "Ersin", "Burhan", "Mahir", "Sıla",
                "Zülfiye Tansu", "Muhittin", "ONUR", "Doğuş", "Yıldız", "YILDIRAY", "Yavuz Selim", "Muzaffer", "Halide",
                "Ali gürol", "Seydiye", "Abdülrahim Bilal", "Huriye", "Fatma Canan", "Songü", "Ali Uğur", "Ahmet Çağrı",
                "Gaye", "Aykut Battal", "ÖZKAN", "Ümit Yüksel", "Özgür Şahap", "Emir", "Mutlu", "Ibrahim Cem", "Şeyda Nur",
                "Sena", "Celalettin", "Mustafa Gökhan", "AYDIN", "Malik Şükrü", "Gizem Yağmur", "Tugay", "Salim", "Adem savaş",
                "Fadim", "Memiş Ali", "İdris", "Mustafa Reşit", "Ilgın", "Mahir Ramazan", "Mustafa Burak", "Hüseyin Rafet",
                "Esma", "EYYÜP", "Hasan Ali", "Leyla", "Elif Gözde", "Muhammet aytaç", "Emin Murat", "Güneş nur", "Gülcihan",
                "Toygar", "Ödül", "Bayram hakan", "Tahsin", "Yiğit Can", "Feyza", "KÖKSAL", "Hüsem", "Devran", "Recep Hilmi",
                "Fehmi", "Nazire Aycan", "Hami", "Muhammet Fatih", "Habibe", "Merve Süheyla", "Erdinç", "Mihriban", "Hulusi",
                "Poyraz", "Rukan Çağlar", "Harun Osman Zeki", "Hekim", "Şilan Dicle", "Sergen", "Zeliha", "Ali Sinan",
                "Reşat", "Muharrem", "Cem Burak", "Elif Suar", "Ömer Ali", "Hakan Murat", "Mahsun", "Ali İshak",
                "Zelal Gönül", "Mehmet Emin", "Emrecan Yoldaş", "Nurettin Furkan", "Taha", "Aytek", "Tarkın", "Kudret Seval",
                "Nehir Örnekli", "Yusuf Kürşad", "Nahide Simge", "Umut Emre", "Ümit Veysel", "Halis", "Turgut", "Akile",
                "Hasan Sercan", "Mustafa Koray", "Fehim", "Zeynep Gökçe", "Osman Turan", "Fernuse Sanem", "Sedef", "Fevzi Melih",
                "Taygun", "Hikmet", "Melda", "Sevil", "Ethem", "Yusuf Selim", "Selvi", "Nergis", "Hava Melike", "Saniye",
                "Nurullah", "Züleyha", "Adil", "Kazım Aytaç", "Şükriye", "Mehmet Sait", "BURHAN EVREN", "HULUSİ", "ömer çağrı",
                "Ali osman", "Aygül", "Sadi", "Efkan", "Ömre", "Fadime", "Hande Funda", "Sabriye", "Fatoş", "Yağmur", "Begüm Tuğçe",
                "Kerim", "Mahide Merve", "Şeyda", "Aynel Begüm", "Nagehan", "Murat Kaan", "Erdi Enver", "Simizer", "Celaleddin",
                "Zeynep Hazal", "Göknur", "Tülin", "Arslan", "Tutku", "Begüm Zişan", "Hanife", "Kader", "Şengül", "Rahmi",
                "Gülin", "Belde", "Mustafa Buğra", "Rüya", "Gizem Nur", "Himmet", "Vaide Günce", "Soner", "Hasret yeşim",
                "Nesli Şah", "Aylin", "Döne", "Gülben", "Cigdem", "Halime", "Rana", "Seren", "Tolgahan", "Şahin Mert",
                "Huzeyfe", "Gülhanım", "Övgü", "Meltem Elif", "Sabiha", "Belkız Duygu", "Sevket", "Ahmet Afşin",
                "Sevcan", "Eser Mehmet", "Fatma Pelin", "NESLIHAN", "Nazlı Esen", "Seray", "Gulizar", "Deniz Faruk",
                "Nedime", "Gültekin", "İnci", "Doğancan", "Bora", "Asiye Nur", "Senar", "Büşra Serap", "Çilem", "Kazim",
                "Ümmühan Feyza", "Dürdane Fatma", "Afet Kübra", "Berfecan", "Ahmet Mert", "Hatice Şeyma", "Ayben", "Menice Evin",
                "Berfin", "Ebru Deniz", "Yasin Berk", "Celal", "Suat", "Şebnem Pınar", "Şükran", "Makbule", "Ezgi Eda", "Oğuz Han",
                "Peyker", "Keziban", "Evin", "Fadıl", "Kevser", "Aslihan", "Murat Emre", "Hediye", "Durali", "Gökçe Çiçek", "İSMAİL",
                "Özgül", "Havvanur", "Zübeyde", "Zeynel", "Muhammed Fatih", "Zeynep Pınar", "Osman Atakan", "Dilber", "Yetsin",
                "Naime", "Şeküre", "Laika", "Nazlıcan", "Nevhan Seba", "Ekrem", "Cemre", "Beyza", "Aygen", "Banu Burcu", "Engincan",
                "Elif Helin", "Gonca Gül", "Metecan", "MEHTAP", "Aytül", "Erçin", "Yiğit Alp", "Semih İsmail", "Veysel Emre",
                "Safiye", "Berna Betül", "Belma", "Muhammet Esabil", "Oğuz Koray", "Meliha", "Rabia Gönül", "Dila", "Neslihan Havva",
                "Sıla Gamze", "Hazal", "Saadettin", "Hale Nur", "Aslı Ayşe", "Yılmaz Cem", "Eylül", "Gülce Gökçen", "Aybüke@",
                "Boğaç Kaan", "Nejla", "Sevilay", "EsmaNur", "Cennet", "Rukiye", "Yüksel", "Buse Nur", "Tuğba Seda Gülsüm",
                "Sahra", "Melis Sena", "Şaziye", "Nuri", "İdil Damla", "Seçil Nurten", "Elifnur", "Yıldız Seda", "Emine Didem",
                "BEYTÜL", "Abdurrahman Taner", "Rabia", "Esen", "Muhammed Mustafa", "Gizem Yıldız", "Denizcan", "şükran",
                "Elif Dilan", "AYLİN", "Büşra Nur", "Barış Serkan", "Bertuğ Ece", "Orçun", "Fadime cansu", "Asuman", "Zekiye",
                "BAHAR", "Mehtap Pınar", "Dilan", "Hurinaz", "Rojda", "Mihraç", "Gülser", "Fatma Vildan", "şeyma", "HANDE",
                "Berra", "Gülsevim", "Hüsne", "Nurten Ayşegül", "Eyyup", "Lara", "Birce", "ŞENAY", "BERRAK", "Orkide", "PInar",
                "Fatma Nagehan", "Orhan Kemal", "Burçin Ceren", "Yasemin Hande", "Perçem", "Mürşide", "Nazmiye", "öme", "Erkan Yaşar",
                "Betül Gözde", "Özgür Yücel", "Rezzan", "Onder", "Selda hatice", "Nuriye Şule", "Aydan", "Asude", "Arif", "Bengisu",
                "İLKAY", "Sami", "Deniz Rana", "Serdal", "Adile", "Güldane", "Satiye", "Ayşe Ceren", "Bedrettin", "İhsan", "Müslim",
                "ÖVGÜ HANİFE", "Elif şeyde", "DiLEK", "Zeynep Burcu", "EMRAH", "Sera", "Tunahan", "Bahar Vasfiye", "Merih tuğçe",
                "Zennup Burcu", "Fazilet", "Lale Örnekçi", "Dudu yeliz", "Berivan", "Hayriye", "Emel Hatice", "Tülün", "Fazile",
                "Fidan", "Feysel", "Gulbin", "Hasan Hüseyin", "Fatma Burçin", "Mercan", "MUSTAFA", "İpek Tuğçe", "Seha", "Saime",
                "Muhsin serhat", "Serçin", "Mehmet Emre", "Muazzez", "Nurcihan", "Bedriye betül", "Gizem Güneş", "Srcil", "Asım",
                "Hayrunnisa", "Mustafa Yasin", "Dilay", "Huri Melek", "Barış Mert", "Ünzüle Hilal", "Zühra Korcan", "Güzin",
                "Erkin", "Hatice Sevil", "Tansel", "Rukkiye", "Ayzıt Bahar", "Fethiye Dilek", "Sait", "Nurgül Merve", "Zülfiye",
                "Enver", "MAHİYE", "FAZİLET", "Kerevan", "şebnem", "ARZU", "Ayşe Ebru", "Emin", "RABİYE ASU", "Jale", "TOLGA",
                "Bertuğ", "Ulvi Onur", "Osman Velat", "Asiye", "NEJAT", "GÜRKAN", "Nazmi özgür", "Bagdat", "ÖZLEM", "Julide",
                "Emin'e", "Mahide", "Fatma Özden", "BEDİZ", "Fatma gülay", "ERKAN", "Mehpare ezel", "NAHIDE", "ışıl", "Bestami",
                "Donat", "Dürrüyekta", "Toprak atalay", "Nezihe", "Üftadiye", "Füsun", "Ali ihsan", "özgün", "Ümran",
                "Ahmet Ferhat", "Naim", "Güven onur", "SERAP", "Gökşen", "Fatma yelda", "Mihrinur", "Şafak deniz", "Ruziye",
                "Feray", "Sefer", "Mustafa süha", "Ediz", "Soner Kamil", "DUYGU", "övünç", "Şadi","Imran","Bilgin","Ayça Anıl",
                "çağla","Nehir gamze","Aysen","Ilkgul","Hacer Gülçin","Mehlika","Leman","MEHMET FATİH","Esra emine","Dindar","Güner",
                "Hatice burcu","Güldem","Azize","Ishak","Beytullah","Esmeray","Selcuk","Celal Oğuz","RABİA","Ahmet Berat",
                "Sermin","Arzu elif","ALİ","Hatice Banu","Zülbiye","Muammer","Gülgün","BİLAL","Dıdem","MAKBULE","Betul",
                "Bilsen","Lale","Hallil ibrahim","Rukiye Seçkin","Sıddıka","Cengiz Koray","YEŞİM","ŞULE","Ihsan","Nurel","Sıddıka sevgi","Rahime",
                "özgür", "Döndü","Ferruh","Beyhan","Selvihan","NEB\u0130\u0307YE","Gülsemin","SEDA","Ayşe Sevim","Yesim","Sevgin","Senay",
                "Sayime","UZAY","Sühendan","Nuran","Hare gül","REMZİYE","Turabi","ömür","Velid","Şirin","Zeynep Esmeray","Ahmet Serdar",
                "BURÇİN","Özlem Leyla","Badegül","Ganime","GÖKHAN","BİHTER","Ersoy","Gazi","Zehra ebru","Kiraz","Fulya Afife","DEMET",
                "Zühre Rengin","FAIK TAYFUN","önder inan","Meral büket","Aycan","Burcin","GÜLÇİN","Hamdi","GUNNUR","ŞENOL","Mehmet kursad",
                "AYŞEGÜL","Fatmana","ürgüye öznur","Ilyas","EBRU","AYHAN","Dilek Arzu","Dogan","Bircan","Gülay Aylin","Nurşen mürşide","DİLEK",
                "Keriman","Alişan","Gozde","Zeynel Abidin","Efsane","PELİN","Celal özay","ENGİN","Zeliha ozgul","şeref","Sergül","Selami",
                "Gülşat","ülkücan aytül","Teslime","Gazali","NAGEHAN","Tuğça","Ayçe","Ülgen","Ulfet","SÜMEYYA","Ayse serap","Çilem Nazlı",
                "Kamile gulcin","Davut","ümran","NURİ","Tolga Özgür","Saniye Ceren","Mükerrem","Nalan","Ceyhan","Emine emel","Fatma Aylin",
                "Ersal","Keyda","Ali rifat","Atiye","Fatma gülperi","Sule","Acar","Ulku","Badel","GÖKÇE","Rabia arzu","Burçin Nihal",
                "DİLARA","Mustafa Şadi","Rasime","Beril","Hasan Kerem","Sumru","Nedret","CEREN","Merva","Sait ahmet","SEMA",
                "Ali Rıza","Nafia","NESLİHAN","İsmihan","Feride","Elanur","Şevnur","Veda","Minever","Muhammet Anıl","Halime Hale",
                "İlksen","Fahriye Ezgi","Müjde","Onur Cemal","Yurdanur","Ahu","Şermin","Büşra Leyla","Musa kamil","OLCAY","ATİLLA",
                "Ruhiye","ORAL","Mustafa Kemal","Emircan","Özgür İnan","Taylan Özgür","Hacı Arif","Hacer Sibel","İlker Ahmet",
                "Safiye Dilara","Münteha","Elif Nur","Serra","Arif Emre","Devrim Egemen","Fahriye","Hasancan","Haldun","Alp","Habip",
                "Ayşe Havike","Zeren","Kunter","Şebnem Gül","İsra","Dinçer","Asalettin","Paşa","Ayşe Özgün","Dila Buse","Melik",
                "NURINISA","Tahir","Ülkü","Haliscan","Okşan","Fatma Nur","Gündüz Bülent","Havva Nihan","Nilgül","Fatma Gülen",
                "Osman Fırat","Ozgur","Ececan","Burcu Pakize","Dursun Birhan","Necibe","Nebi Can","Semih Sedat","Şerife Beyza",
                "Funda Senem","İlksel","Sultan Hanım","Sultan Özlem","Bekir","Ayper","Nuriye","Ayten Zarife","Tevfik Nadi",
                "Kadriye Zeynep","Muhammed Derviş","Abdullatif","Muhammet kerim","Tan","Ünsal","Ayşe Hilal","Mesude ümran","Haluk",
                "BEYZA","Ayşen Handan","Savas","Gamze Çiğdem","Onur Nail","Asena Elif","Seden","Refika","Murat Tolga","Mümtaz",
                "MEHMET İSKENDER","Ali Eşref","Bozkurt","Kagan","İsmail Hakkı","Serhan","Berk","Muhammed Ömer","Seyfullah","Akan",
                "Ülkü Şafak","Esel","HANDAN","Ahmet Bedri","Temel","Özgür Devrim","Mert Can","Yıldız Senem","Mustafa Cemalettin",
                "ÇİĞDEM","Şefik","Sidar","Menderes","Nazik","Metin Barışkan","Mehmet ali","Aydil Sefa","Can Onur","Diğdem","Özer",
                "ERDİNÇ","Onur Deniz","Alpay","Sezin","Mehmet Türkay","Bilgi","Kalender","İmambakır","İnanç","Ozan Güneş","Kemal Ata",
                "Ahmet Arda","Rüveyda","Muvaffak","Zeliha evrim","Diray","Kadiriye","ÖZGÜR","Reşit","GÜLBEN","Saygın","Aslan Tamer",
                "Aysenur","Zeynep Hilal","Ali İzzet","Nilufer","Ayşe nihan","İhsan Fatih","Petek","Mustafa Uğur","İncihan Şule","ESİN",
                "Ertunç","Kazım","İlke","Şirin Nur","AYÇA","Ece büşra","Çisem","Murat Tevfik","Günay Azad","Dilara Özge","DAMLA",
                "Feriha Damla","İbrahim Mahmut","Belma Döndü","Mehmet Bülent","Remzi","Ayhan Hüseyin","Mehmet Ünal","Ali kemal",
                "Berkkan","İbrahim Cem","Mehmet Haluk","Osman Ertürk","Ferhan","Hazar Güven","Osman Nuri","Mazlum Velat","Sıtkı",
                "Selçuk Bahadır","Neslihan zehra","Mehmet Hüseyin","Alpan","Raziye","Setenay","Erhan Murat","Adem Kürşat","Ahmet Bahri",
                "Alaeddin Ejderhan","Ali Cevat","Ali Kemal","Aybars","Barkan","Barsim","Bekir Şamil","Benan","Bilal Oktay","Bileç",
                "Candaş","Canel","Cansev","CEMİL","Cenkay","Ceyda Feray","Ebru Songül","ERCAN","Ergin","Esat Ercan","Eser","Esin Şelale",
                "Esvet","Fahrettin Cihangir","Fatma Sümeyra","Feza","Fulden","Galip","Gülüşan","Güzide","H. Ahmet","Hacer Alev",
                "Halil Engin","Haluk Sezai","Hamdi Uğur","Haşmet","Hikmet Harun","Hurşit","Hüseyin Emrah","Hüseyin Savaş","Işık",
                "Ilker murat","İnan","İsmet","Kağan Ali","Kenan Tahir","Kutlu Tamer","Lütfi","Mehmet Serhat","Mehmet Sinan",
                "Mustafa Çağlar","Mustafa Ferhat","Mücahit","Naci","Nadir","Nevsal","Nezahat","Nezih","Nizamettin","Nurda",
                "Orkun Güner","Ömer Fırat","Özenç","Özgür Barış","Resul Nida","Sabri Gümrah","Sadeddin","Sadettin","Sadık",
                "Seda Mürvet","Serhat Sadık","Sertaş","Seydi Şahin","Sezai","Sibel Gökçe","Soner Enis","Songül Belgin","Şermin Şeniz",
                "Tayyar","Tezcan","Tuna","Turan","Turkay","Türkay","Uğur Güray","UMUT","Ümit Ayşe","Ünal","Vahit","Yalçin",
                "Yaşar Koray","Zeynep Nergis","Zülfü","Basri","Durmus","R.Çağlar","Doğan Ufuk","Ersel","Emine Pınar","Süsen","özgüç",
                "Eyyüp Sabri","Hicret","Hande Şafak","Melisa","Gamzenur","Asimdiyar","Ayşe Berce","Ceyda Nur","Deniz Çağla","Metehan",
                "Nebi","Sarp Örnekçay","Özge Nur","Salih Kadir","Sefa Mert","Şimal","Şuayb","Vetha","Fazli","HİLAL","İnansavaş",
                "Ilayda","Ceren Örnekoğlu","Nejdet","Ertun\u221a\u00df","Gülberk","Zeynep Naz","Mine Yaren","Gülbahar","Tuncer","Nebahat",
                "Mihrican Şaize","Hazel","Şule Nur","Admin","Aslı Didem","Aslan","Cansu Didem","Irem","Nilhan","Ayşegül Büşra","Haydar",
                "Öykü","Ruken","Ayşe Ülkü","Ali Burak","Kemal Talip","Yusuf Uğur","Berat","Ali Onur","Kerem Kaan","AytaÇ",
                "Tayfun Örnekcan","Kübra Nur","Yusuf Can","Aybüke","Şevket Uğur","Zülal Asena","İpek Duygu","Aytekin","Sezen Doğa",
                "Onurcan","Muhammed Yahya","Ramazan Yavuz","Özgün","Abdülkadir","Buket Nur","Ayşe Nur","Sinem Çağıl","Ayyüce",
                "Zeynep Özden","Fatma Ceren","Meliha Sena","Yaren","Asya Destan","Bilhan","Ahmet Nureddin","Özlem Sevda Nur","Gül Cemre",
                "Albina","Sonnur","Hanife Nilüfer","Yusuf Cengiz","Osman Kutay","Sümeyya","Hafize Beyza","Erkan Eray","Sabir","Nezihi",
                "Ebubekir","Cüneyt Oğuz","Şakir","Salih İsmail","Cafer","Necmettin","Tevfik","Zaim Riyas","Hüseyin Murat","Cenk Samed",
                "Yusuf Burak","Neslişah","Ahmet Vecdet","Oktay İkram","Ebru Büşra","NAFİZ","Şener","Merve Nabider","Turhan","Hayrullah",
                "Ali Haydar","Hilmi","Umud","Köksal Levent","Kaya","Oğuzcan","Mervan","Mahmut Ruşen","Hamdullah","Orçin","Salahattin",
                "Nusret","Naziker","Burç","Mehmet Servet","Yurdakul","Korhan Hasan","Enes Binmalik","Yücel","Nevzat","Nutku","İrfan",
                "Bahunur","Halise Arzu","Kaan Örnekkaya","Tanrah","Canan Nazife","Recep Çağatay","Beliz","Burçak","Semanur","Taha Mert",
                "Seran Doğa","Zeynep Rabia","Emre Can","Feride Bilge","İskender Serdar","Mustafa Anıl","İbrahim Onat","Rahşan Eylem",
                "Ömürcan","Miraç","Gulay","Cihat","Demirhan","Narin","Çağan","Sabire","Dilan Örnektaş","Zühtü","Mertay","Ali İhsan",
                "Gülizar Kübra","Sezenay","Nurbanu","Muhammed Ali","Baturay","Mehmet Serkan","Çiler","Cihan Fatih","Mehmet Uğur",
                "RUŞEN","Orçun Fırat","TUĞBA","Fatime Hilal","ÖZGE","Nesli","Ali Yusuf","Pempe","Peril","Erdem İzzet","Yunusemre",
                "Duran","Rafet","NECMETTİN","Şahiye Hilal","M Mustafa","Dilşa","Atanur","Şebnem Seyhan","Kaan Halil","Deniz Çarem",
                "İlayda","Said Can","Hasan Basri","Bahtınur","Mehmet Eren","Sara","Hüsnü","Tennur","Mustafa Yankı","Cemile Ayça",
                "Halim","MelihCan","Saliha","Abdullah Evren","Edanur","Kübra Gül","Duygu Hilal","Özgür Savaş","Mehmet Sirin","Numan",
                "İclal","Volkan Mert","Betül Büşra","Cevat Esat","Cemil Ersin","Aleyna","Elif Sude","Menekşe","Temel Naci","Kurtuluş",
                "Ahmet Vural","ERSİN","Abbas Can","Yener","Muratcan","Polen","Beser","Nihayet","Cumali","Cihan Hayri","Bektaş",
                "Fatos","Büşra Aybüke","Nadiye","Sametcan","Samet Can","Abuzer","Yusra","Şeval","Renan","Kadir Altar","Sevgi Örnekdağ",
                "Hüseyin Selçuk","Burkan","Sude","Uğur Ali","Alkan","VARGIN","Şinasi","Coskun","BERK","Cem Beran","Müzeyyen Sinem",
                "KAZIM","Doğukan Harun","Mert ziya","Hüsna","Dilanur","Zeynep Cansu","Ahmet Sadık","Alkın","Fadime Nur","Gizem Tuğba",
                "Esma Nisa","Murat Can","Altuğ,","Uğurcan","HAŞİM","Ali Uğurcan","ömer","Samed Can","Mehmet Efe","Tarkhan","Esile",
                "Barkın","Mahir Can","İrem Arzu","Ayten Burcu","Levent Behlül","Yaşarcan","Cahit Berkay","Betül Gül","Dilşat",
                "Anıl Mert","Yasar","Senem Nur","Rıza Niyazi","Turgut Sertaç","Müyesser","Müzeyyen","Fehime","Ahu Zekiye","FULYA",
                "Yagmur","Iİlke","YUSUF","Nergiz","SIDIKA","Elçin","Pırıl","GÜL","Ayşe Nil","Ülker","NİLÜFER","GÖKTÜRK","Feraye",
                "Altemur","BERKAN","Sevtap","İsmail Kahraman","Bakiye","Hatice Tuğçe","Gözde Nur","Bihter Tilbe","Olga","Büşra Begüm",
                "Habib","Sıddıka Aybala","Tuçe","Canan Gamze","IŞIL","Neslihan Ezgi","Nur Elif","Şerife Kübra","Hüsniye","Işılay",
                "Aidai","Aziz","İsmail Cem","Omur","Itır","Hasan Özer","Sadrettin","Sadrican","YELDA","Duygucan","Mina","Muhsin",
                "İsmail Ertan","Sadiye Burcu","Yelda Kübra","Fatma Müge","Avni Barkın","Asena Hazal","Havanur","Saliha Selin",
                "Mustafa Tolga","Gökçer","Nuh","Melda Kübra","Gülbeyhan","Müşra","Sinem Zeynep","Şevval","Arif Oğuzhan","Hasan Lutfi",
                "Sahra Buse","Hilâl","Seçilya","Sema Nur","Hüseyin Selim","Fatmanur","Bilge Can","Nurseli","Emre Türker","Semra Hacer",
                "Efekan","Nur Sultan","Aybike Funda","Gülşah Çilem","Busra","Sevdanur","Simay","Taha Can","Mükremin","Feridun",
                "Aşina Reyhan","Ömer Faruk","Alptuğ Sermet","Gülperi","Şuayip","Tuğçe Nur","Gülistan","Aymila","Onuralp","Sevda Nur",
                "Merve Nur","Test","Gizem Zeynep","Nermin Dilek","Muhsin Memet","Turgay Hasan","Dilhan","ENVER","Naile","M. Canan",
                "Kıvılcım","Yasin Bora","Idil","ASLI","Şehnaz","Seyfi Doğan","Ümit Recep","Sinem Aynur","Yasemin Olcay","Şeydanur",
                "ABDULLAH","Alanur","Almira","Alperen","Altun Selin","Asilkan","Cevahir","Azra","Batuhan","Baturalp","Umay","Bengu",
                "Berkcan","Berke","çağlanur","Doğa","Doğu","Doruk","Ecenur","Efe","Elifnaz","Emrecan","Fevzi","Gurur","Gülbeyaz",
                "Mekselina","Mertcan","Miraç Berkcan","Murat Umurhan","Murathan","Nisa","Nisanur","Nuran Nur","Oguz","Okan Buğra",
                "Refikcan","Rümeysa","Saba","Abdulsamet","Selenay","SEMİH","S.Sena","Serena","Sertap","Şemsinaz","Şennur","Yemliha",
                "Zülal","Bengü","Naz","Bilgenur","Beydağnur","Berkant","Nurbahar","Ipek","Neyir","Gözdenur","Ataberk","Beyzanur",
                "Sanem","Hasbi","Oğulcan","Ahsen","Aydanur","Baran","Cemalettin","İzel","Mustafa Kaan","Naşide Ayşina","Timur Serhan",
                "Onur Arda","Cansel","Damlanur","Esmanur","Gölgem","Mahym","MERYEM","Meyra","Mukaddes","Perisu","Rozerin","Sevde",
                "Süheyla","Nilda","Süreç","Ayşe Berfin","Berka","Canberk","Ecra","Fatma Aysu","Hediye Melisa","Sertay","Yaman",
                "Belız","Ahu Ceren","Candan","EFE,","Elif Su","Gevher Dilara","İrem Ece","Kıymet Deren","M.İsmail","Vuslat Sena",
                "Ahmetcan","Alperen Onatkan","Büşranur","Derin","Ece Nur","Ecenaz","Emin Kağan","Hasan Kaan","Mustafa Emirhan",
                "Pelinsu","Salih Efe","Serçin Sidal","Suzan Nur","Ayda","Alize","Bilgesu","Fahri Oğulcan","Fetullah","İpek Begüm",
                "Nurper","Salih Can","Şimal Hazal","Zeynep Serra","Berkin","Büşra Gülkübra","Ebru Ceren","Bensu","Elif Kübra",
                "Esra Nur Örnekay","Ogün","Gülçe","Kayra","Selinay","Hafize","Selim Can","Candan Alara","Fahri Murat","Ali Mecit",
                "Oğulcan Göktuğ","Sena Zeynep","İlker Onur","Kayhan","özcan","Yusuf Kaan","Ali Anıl","Ada","Alphan","Batu","Göktuğ",
                "Bedirhan","Demircan","Ege","Emırhan","Kutay","Onat","Şerafeddin","Denizhan","Fatmanaz","Ahmet Enes","Altay","Ata",
                "Emirhan","İlkem","Nevra","Bahattin","Bilgehan","Cihad","Ebrar","Egenur","Humeyra","Yazel","Necdet","Nesligül",
                "Cansın","Kardelen","S.Nur","Yasutay","Zahid","İlgin","Nilban","Senanur","Şevvalnur","Doğaç","Egem","Eylul","Aymıla",
                "Tuğrul","Gülseher","Derinsu","Berkem","ülkü","Gülkader","Şengün","EGE","Ayşe Büşra","Ömercan","Mustafa Deniz",
                "Umurcan","Azize Nisanur","Anıl Erkan","Perihan Irmak","Tugçe","Hüseyin Lokman","Umut Can","Mehmet Fevzi",
                "Tülay Yıldız","Şeyma Nur","Ruya","Altay Mehmet","Narmin","Ceyda Özden","Fatma Başak","Oğuz Halil","Pelin Örnekgül",
                "Neriman Elif","Mehmetcan Fuat","Ruhan","Rahman","Ahmet Fatih","Aslıgül","Aylin Örnekel","Nergis Zeynep","Töre Işıl",
                "Serpil Selin","Zeliha Nur","Sadık Ahmet","Behran","Barış Can","Tanyeli","Fazlı","Zehra Gamze","Ali Can",
                "Mihrican Hande","Gülizar","Şeyhmus","Asya","Leysan","Berker","Veysel Tarık","Orçun Barış","Yasemin Burcu","İzlem",
                "video","Mustafa Batuhan","Yavuz Kadri","Dilruba","Asena Miray","Yüksel Bartu","Ruşen Berivan","Nubar","Muttalip",
                "Gülişan","Mustafa Caner","Ömer Lütfi","İrem Nur","Atilla Hakan","Ümit Zeynep","Elaattin Kaan","Ünzile","Efecan",
                "Livan Can","Osman Recep","Mesume","Orkun Örnekbey","Gökçe Gizem","Tuğçe Gözde","Nezahat Deniz","Şevket","Rabia Merve",
                "Ünzüle Duygu","Medya","Mirkan","Olida","Nebiye","Cemer","Hidayet Benhur","Emine Buse","Mehmet Buğra","Fatma Bahar",
                "Kayacan","Bakican","İsmail Şamil","Genar Can","Arda Erdinç","Kardelen Yeliz","Doğukan Yarkın","Ömer Bayram","Mefaret",
                "GÜLNUR","Vural","Deniz,","Konuralp","Nisan","Zehranur","BUSE","Egehan","ESAT","MUHAMMED","Nazem","Feyzi","Seyide",
                "Sudenur","TUĞRA","YAREN","ECE","Eralp","Eylül Burçak","GULHAN","Hilal Dilara","İlayda Ecem","MELİH","SENA","SEVDE",
                "şiir","Tamara","Teyfik","Uysal","Afife","BİLGE","Derya açelya","EKİNSU","Gürel Derya","İLAYDA","MELİSA","Nadir Arda",
                "REYHAN","SERHAT","YAĞIZ","Ayberk","BAVER","Cangül","Cemtuna","Emirkan","Gizemnur","MELİK","MELİS","Neris","OĞUZHAN",
                "Sedanur","ŞEYMA","Aysıla","AYŞENUR","Bedia","BERFİN","Berfuğ","EDA","Elif Özlem","Esra Nuray","Fethi","İDİL","KAYRA",
                "LARA","Nilsu","Sadberk","şeymanur","Yüsra","Aysima","Saliha Beyza","Buğrahan","Ceylin","EFTELYA","EYMEN","EZGİ",
                "İNCİ","Aysin","Suleyman","Cengizhan","İrem Güzide","Metin Can","Elif Gamze","Seyhun","Berk Can","Renk Damlanaz",
                "Şüheda","Tanıl","Armagan","SİNAN","Atalay","HARUN","Ayşın","ADEM","Mihrap","Berkman","Meryem Aybüke","Yunus Can",
                "Zerçin","Durdu","Cagatay","Iskender","Ferihan","Şems Merve","Begümhan","Turgut Berk","Sevgican","Rengin",
                "Elif Mehlika","Belenay Ece","Duygu Naz","Vatan","Gamze Nur","Alpin Nur","Beren","Naşide","Mehmet Yılmaz",
                "Zelal Başak","Alara","Selin Nur","İrem Naz","Güldeniz","Umut Furkan","Zahide Nida","Arzu Merve","Özkay",
                "Batuhan Şamil","Yaren Yağmur","Melike Nur","Duygu Ceren","Ömer Ay","Güngör","Muhammet Yigit","Nadire","Salih Numan",
                "Fatma İkra","Burkay Buğra","Sadra M","Berna Nur","Alihan","Umurhan Furkan","Türkünur","Emre Nihat","Gülse",
                "Emirhan Enver","Elif Tuba","İsmail İlke","Erol Kemal","Nida Gül","Muhammed Kaan","Melis Sude","Ayşe Şevval",
                "Ali Mert","Erdeniz","Deren","Atamert","Naciye Nur","Fatma Merve","Mehmet Said","Melih Osman","Kerim Berathan",
                "Selena","Batuhan Eymen","Gökce","Zeyneb","Eda Nur","Mehmet Ozan","Arda Yağız","Avaz","Rumeysa Senta","Bekir Sezer",
                "Elif Büşra","Umut Sertaç","Berfin Gizem","Ayşe Tuğçe","Ayşe Deniz","Peren","Yaren Gülay","Helin Arya","Asude Merve",
                "Yağmur Melis","Münire Sude","İrem Merve","Atiyenur","Esila","Aziz Kayra","Hatice Kübra","Onurhan","Bartu Can",
                "Sueda Seher","Tayip","Helin","Buray","Sezgi","BerkinM7","KaanE7","KaanM7","BerkinE7","Ece Irmak","Işın","İkra Gül",
                "Şilan","Ahmet Taha","Emrem","EmreE","Öniz","İkrime","Bahu","Imge","EVREN","C.Tolga","ELİF","Nur Sima","Naciye",
                "Barış Çağrı","Ahmet Yücel","Ayşe Yaren","Taner Sarp","Yasemin Feride","Ahmet Tahir","Tuba Nur","Özlem Fatma",
                "Tolunay","Gözde Ezgi","Tuğçenur","Side Nur","Şulenur","şerife","Günem","Mert Cesim",
        };

        // Each name is converted three times, independently. No result feeds the next call, so the
        // order of the three conversions does not affect the output.
        for (String name : sampleNames) {
            // Each text carries exactly one placeholder, so getNameForTRSuffix takes a single
            // branch for it. The builders use only the part before the first '{', so for
            // "Tolga{belirtmeHal}" the name read is "Tolga" and the result is "Tolga'yı".
            String textWithBelirtmeHal = name + "{belirtmeHal}";
            String textWithYönelmeHal = name + "{yönelmeHal}";
            String textWithİyelik = name + "{iyelik}";

            //converting text
            String newTextWithBelirtmeHal = LanguageUtil.getNameForTRSuffix(textWithBelirtmeHal);
            // Same route as the line above but through the "{yönelmeHal}" branch. For example
            // "Emre{yönelmeHal}" ends in 'e' and becomes "Emre'ye".
            String newTextWithYönelmeHal = LanguageUtil.getNameForTRSuffix(textWithYönelmeHal);
            String newTextWithİyelik = LanguageUtil.getNameForTRSuffix(textWithİyelik);

            // The header shows the raw name. The three results follow in belirtmeHal, yönelmeHal,
            // iyelik order, which differs from the order in which getNameForTRSuffix tests the
            // placeholders.
            System.out.println("---" + name + "---");
            System.out.println(newTextWithBelirtmeHal);
            System.out.println(newTextWithYönelmeHal);
            System.out.println(newTextWithİyelik);


        }

    }

    /**
     * Replaces every literal occurrence of wordToBeReplaced in originalString. For "tr" the
     * replacement is the name with its Turkish suffix; for any other language it is the bare name
     * and suffix is ignored. suffix is expected to be one of the three placeholders, because it is
     * appended to the name and handed to getNameForTRSuffix. When it holds none of them, the
     * replacement becomes the fixed default "'in" without the name.
     */
    public static String replaceNameString(String originalString, String wordToBeReplaced, String name, String suffix, String currentLanguageString) {
        String formattedText;
        // The test is an exact, case-sensitive equals call on the language argument. "TR" or
        // "tr-TR" therefore take the plain-name branch, and a null language string throws
        // NullPointerException before any replacement happens.
        if (currentLanguageString.equals("tr")) {
            // Example: name "Ali" with suffix "{yönelmeHal}" gives "Ali{yönelmeHal}". The last
            // letter 'i' selects "'ye", so the value here is "Ali'ye". An empty name leaves
            // nothing before the '{', and reading its last character throws.
            String nameForSuffixForTR = getNameForTRSuffix(name + suffix);
            String textForSuffixForTRWithinName = nameForSuffixForTR.replace("{newHireName}", nameForSuffixForTR);
            // String.replace matches literally, not as a regex, and replaces all occurrences.
            // Example: originalString "Meet X" with wordToBeReplaced "X" becomes "Meet Ali'ye".
            // When wordToBeReplaced is absent, originalString comes back unchanged.
            formattedText = originalString.replace(wordToBeReplaced, textForSuffixForTRWithinName);
        } else {
            // No suffix is applied here. The name goes in as given, even when suffix holds a
            // placeholder.
            formattedText = originalString.replace(wordToBeReplaced, name);
        }

        return formattedText;
    }

    /**
     * @param textToBeChanged text to be changed for TR Suffix
     * @return changed text
     */
    public static String getNameForTRSuffix(String textToBeChanged) {
        // This value is returned only when the text contains none of the three placeholders. In
        // that case the caller gets the suffix text "'in" by itself, with no name in front of it.
        String changedText = "'in";

        // The placeholders are tested in a fixed order: iyelik, then belirtmeHal, then yönelmeHal.
        // If a text holds more than one, only the first in that order is acted on. For example
        // "Ali{belirtmeHal}{iyelik}" takes the iyelik branch, splits at the first '{', and returns
        // "Ali'nin".
        if (textToBeChanged.contains("{iyelik}")) {
            changedText = getNameForİyelik(textToBeChanged);
        } else if (textToBeChanged.contains("{belirtmeHal}")) {
            changedText = getNameForBelirtmeHal(textToBeChanged);
        } else if (textToBeChanged.contains("{yönelmeHal}")) {
            changedText = getNameForYönelmeHal(textToBeChanged);
        }
        return changedText;
    }

    /**
     * Builds the name plus its "{iyelik}" suffix in up to three stages. If the last letter is a
     * listed vowel, a suffix starting with 'n' is used ("Ayşe" gives "Ayşe'nin"). Otherwise, if
     * the second-to-last letter is a vowel, a bare vowel+n form is used ("Selim" gives
     * "Selim'in"). Otherwise the third-to-last letter decides ("Mert" gives "Mert'in"). The vowel
     * of the suffix follows the deciding letter: a/ı give ı, e/i give i, o/u give u, ö/ü give ü.
     */
    static String getNameForİyelik(String textToBeChanged) {
        // This default is returned only when the placeholder is missing. getNameForTRSuffix calls
        // this method only after finding the placeholder, so through that path the default never
        // comes back.
        String changedText = "a";
        if (textToBeChanged.contains("{iyelik}")) {
            //get name excluding {} value

            String[] StringArray = textToBeChanged.split("\\{");
            // Only the text before the first '{' is kept. Anything after the placeholder is
            // dropped, so "Ali{iyelik} ekibi" gives "Ali'nin" without " ekibi". For a multi-word
            // name only the final characters matter: "Ali Volkan" is judged by "Volkan".
            String name = StringArray[0];
            // The tables hold lowercase letters, so they read the name in Turkish lowercase:
            // "ALİ" is read as "ali" and "ILGAZ" as "ılgaz". The suffix follows the name as given.
            String lowerName = name.toLowerCase(new Locale("tr"));

            // The tables compare against the eight lowercase Turkish vowels only, and an empty
            // string means no match. Punctuation and spaces never match here. A text with nothing
            // before the '{' makes the index -1, and charAt throws StringIndexOutOfBoundsException.
            String suffix = getİyelikForVowelAtLast(lowerName.charAt(lowerName.length() - 1));
            if (!suffix.equals("")) {
                changedText = name + suffix;
            } else {
                // This stage is reached when the last letter is not a listed vowel, and the name
                // must have at least two characters. Example: "Özgür" ends in 'r', then 'ü'
                // matches, giving "Özgür'ün".
                suffix = getİyelikForVowelAtOneBeforeLast(lowerName.charAt(lowerName.length() - 2));
                if (!suffix.equals("")) {
                    changedText = name + suffix;
                } else {
                    // This stage is reached when neither of the last two characters is a listed
                    // lowercase vowel, and it needs at least three characters. If the helper also
                    // finds no match it returns an empty string, and the name comes back with no
                    // suffix.
                    suffix = getİyelikForTwoConsonanatsAtLast(lowerName);
                    changedText = name + suffix;
                }
            }

        }
        return changedText;
    }

    /**
     * Decides the suffix from the third-to-last character, for names whose last two characters did
     * not match a vowel. Reading three positions from the end means a name shorter than three
     * characters throws StringIndexOutOfBoundsException here. An empty return means the
     * third-to-last character was also not one of the eight lowercase vowels.
     */
    static String getİyelikForTwoConsonanatsAtLast(String name) {
        String changedText = "";
        char lastCharctrer = name.charAt(name.length() - 1);
        char secondLastCharacter = name.charAt(name.length() - 2);
        char thirdLastCharacter = name.charAt(name.length() - 3);
        //iyelik
        //specific condition
        if (thirdLastCharacter == 'a' || thirdLastCharacter == 'A') {
            String twoCharcaters = String.valueOf(secondLastCharacter) + String.valueOf(lastCharctrer);
            if (twoCharcaters.equals("lp") || twoCharcaters.equals("LP")) {
                return "'in";
            }
        }
        // Same vowel grouping as the other iyelik tables. For example "Burç" reads 'ç', 'r', then
        // 'u', giving "Burç'un"; "Berk" reads 'e', giving "Berk'in". The comparisons are
        // case-sensitive; the builders pass the lowercase name, so "MERT" is read as "mert".
        if (thirdLastCharacter == 'a') {
            changedText = "'ın";
        } else if (thirdLastCharacter == 'e') {
            changedText = "'in";
        } else if (thirdLastCharacter == 'ı') {
            changedText = "'ın";
        } else if (thirdLastCharacter == 'i') {
            changedText = "'in";
        } else if (thirdLastCharacter == 'o') {
            changedText = "'un";
        } else if (thirdLastCharacter == 'ö') {
            changedText = "'ün";
        } else if (thirdLastCharacter == 'u') {
            changedText = "'un";
        } else if (thirdLastCharacter == 'ü') {
            changedText = "'ün";
        }
        return changedText;

    }

    /**
     * Builds the name plus its "{belirtmeHal}" suffix with the same three-stage fallback as the
     * iyelik builder. After a final vowel, a 'y' plus vowel is used ("Tolga" gives "Tolga'yı").
     * After a consonant, a single vowel is used ("Burak" gives "Burak'ı", "Onur" gives "Onur'u").
     * The vowel follows the deciding letter: a/ı give ı, e/i give i, o/u give u, ö/ü give ü.
     */
    static String getNameForBelirtmeHal(String textToBeChanged) {
        // As in the other builders, this default is returned only when "{belirtmeHal}" is absent,
        // which cannot happen through getNameForTRSuffix.
        String changedText = "a";
        if (textToBeChanged.contains("{belirtmeHal}")) {
            //get name excluding {} value

            String[] StringArray = textToBeChanged.split("\\{");
            // The name is everything before the first '{'. A trailing comma, as in "Altuğ,", stays
            // part of the name and shifts which characters the tables look at.
            String name = StringArray[0];
            // The tables hold lowercase letters, so they read the name in Turkish lowercase:
            // "ALİ" is read as "ali" and "ILGAZ" as "ılgaz". The suffix follows the name as given.
            String lowerName = name.toLowerCase(new Locale("tr"));

            // Example: "Ülkü" ends in 'ü', which maps to "'yü", giving "Ülkü'yü". An empty name
            // fails at this read.
            String suffix = getBelirtmeHalForVowelAtLast(lowerName.charAt(lowerName.length() - 1));
            if (!suffix.equals("")) {
                changedText = name + suffix;
            } else {
                // Example: "Mehmet" ends in 't' and its second-to-last letter 'e' gives "'i", so
                // the result is "Mehmet'i".
                suffix = getBelirtmeHalForVowelAtOneBeforeLast(lowerName.charAt(lowerName.length() - 2));
                if (!suffix.equals("")) {
                    changedText = name + suffix;
                } else {
                    // An empty result from the helper leaves the name bare. Example: "Altuğ," ends
                    // in ',' and 'ğ', and its third-to-last letter 'u' gives "Altuğ,'u".
                    suffix = getBelirtmeForTwoConsonanatsAtLast(lowerName);
                    changedText = name + suffix;
                }
            }

        }
        return changedText;
    }

    /**
     * Uses the third-to-last character to pick the belirtmeHal vowel when the last two characters
     * matched no vowel. It needs at least three characters, and it returns an empty string when
     * that character is not a lowercase vowel.
     */
    static String getBelirtmeForTwoConsonanatsAtLast(String name) {
        String changedText = "";
        //belirtmeHal
        char lastCharctrer = name.charAt(name.length() - 1);
        char secondLastCharacter = name.charAt(name.length() - 2);
        char thirdLastCharacter = name.charAt(name.length() - 3);
        //specific condition
        if (thirdLastCharacter == 'a' || thirdLastCharacter == 'A') {
            String twoCharcaters = String.valueOf(secondLastCharacter) + String.valueOf(lastCharctrer);
            if (twoCharcaters.equals("lp") || twoCharcaters.equals("LP")) {
                // For a/A followed by exactly "lp" or "LP", the front form "'i" is returned
                // instead of the "'ı" that 'a' would give below. For example "Alp" gives "Alp'i".
                return "'i";
            }
        }
        // Examples: "Cenk" reads 'e' and gives "Cenk'i"; "Burç" reads 'u' and gives "Burç'u";
        // "Kıvanç" reads 'a' and gives "Kıvanç'ı".
        if (thirdLastCharacter == 'a') {
            changedText = "'ı";
        } else if (thirdLastCharacter == 'e') {
            changedText = "'i";
        } else if (thirdLastCharacter == 'ı') {
            changedText = "'ı";
        } else if (thirdLastCharacter == 'i') {
            changedText = "'i";
        } else if (thirdLastCharacter == 'o') {
            changedText = "'u";
        } else if (thirdLastCharacter == 'ö') {
            changedText = "'ü";
        } else if (thirdLastCharacter == 'u') {
            changedText = "'u";
        } else if (thirdLastCharacter == 'ü') {
            changedText = "'ü";
        }
        return changedText;
    }

    /**
     * Builds the name plus its "{yönelmeHal}" suffix with the same three stages. Unlike the other
     * cases, only two vowels occur: back vowels a/ı/o/u give a, and front vowels e/i/ö/ü give e.
     * After a final vowel a 'y' is added ("Duygu" gives "Duygu'ya"). After a consonant only the
     * vowel is added ("Emrah" gives "Emrah'a").
     */
    static String getNameForYönelmeHal(String textToBeChanged) {
        // This default appears only if "{yönelmeHal}" is missing, which getNameForTRSuffix rules
        // out before calling.
        String changedText = "a";
        if (textToBeChanged.contains("{yönelmeHal}")) {
            //get name excluding {} value
            String[] StringArray = textToBeChanged.split("\\{");
            // As in the other builders, the part after the placeholder is discarded and only the
            // leading name is suffixed.
            String name = StringArray[0];
            // The tables hold lowercase letters, so they read the name in Turkish lowercase:
            // "ALİ" is read as "ali" and "ILGAZ" as "ılgaz". The suffix follows the name as given.
            String lowerName = name.toLowerCase(new Locale("tr"));

            // Example: "Öykü" ends in 'ü', which gives "'ye", producing "Öykü'ye". The name must
            // not be empty.
            String suffix = getYönelmeHalForVowelAtLast(lowerName.charAt(lowerName.length() - 1));
            if (!suffix.equals("")) {
                changedText = name + suffix;
            } else {
                // Example: "Gönül" ends in 'l' and its second-to-last 'ü' gives "'e", producing
                // "Gönül'e".
                suffix = getYönelmeHalForVowelAtOneBeforeLast(lowerName.charAt(lowerName.length() - 2));
                if (!suffix.equals("")) {
                    changedText = name + suffix;
                } else {
                    // Example: "Berk" ends in 'k' and 'r', and its third-to-last 'e' gives
                    // "Berk'e". When the helper returns an empty string the name is left without a
                    // suffix.
                    suffix = getYönelmeForTwoConsonanatsAtLast(lowerName);
                    changedText = name + suffix;
                }
            }

        }
        return changedText;
    }

    /**
     * Picks 'a or 'e from the third-to-last character when the last two characters matched no
     * vowel. It needs at least three characters and returns an empty string for any other
     * character, uppercase vowels included.
     */
    static String getYönelmeForTwoConsonanatsAtLast(String name) {
        String changedText = "";
        char lastCharctrer = name.charAt(name.length() - 1);
        char secondLastCharacter = name.charAt(name.length() - 2);
        char thirdLastCharacter = name.charAt(name.length() - 3);
        //yönelmeHal
        //specific condition
        if (thirdLastCharacter == 'a' || thirdLastCharacter == 'A') {
            String twoCharcaters = String.valueOf(secondLastCharacter) + String.valueOf(lastCharctrer);
            if (twoCharcaters.equals("lp") || twoCharcaters.equals("LP")) {
                // For a/A followed by exactly "lp" or "LP", the front form "'e" is returned
                // although 'a' maps to "'a" below. For example "Alp" gives "Alp'e" and "Konuralp"
                // gives "Konuralp'e".
                return "'e";
            }
        }
        // Examples: "Kıvanç" reads 'a' and gives "Kıvanç'a"; "Burç" reads 'u' and gives "Burç'a";
        // "Mert" reads 'e' and gives "Mert'e".
        if (thirdLastCharacter == 'a') {
            changedText = "'a";
        } else if (thirdLastCharacter == 'e') {
            changedText = "'e";
        } else if (thirdLastCharacter == 'ı') {
            changedText = "'a";
        } else if (thirdLastCharacter == 'i') {
            changedText = "'e";
        } else if (thirdLastCharacter == 'o') {
            changedText = "'a";
        } else if (thirdLastCharacter == 'ö') {
            changedText = "'e";
        } else if (thirdLastCharacter == 'u') {
            changedText = "'a";
        } else if (thirdLastCharacter == 'ü') {
            changedText = "'e";
        }
        return changedText;
    }

    /**
     * Used when the name ends in a vowel. It returns 'y plus a vowel matching that final vowel, or
     * an empty string when the character is not one of the eight lowercase vowels. Example: 'o'
     * gives "'yu", so "Bora" would not reach here with 'o' but "Bulut" would not match at all.
     */
    static String getBelirtmeHalForVowelAtLast(char lastCharctrer) {
        String belirtmeHalType = "";
        if (lastCharctrer == 'a') {
            belirtmeHalType = "'yı";
        } else if (lastCharctrer == 'e') {
            belirtmeHalType = "'yi";
        } else if (lastCharctrer == 'ı') {
            belirtmeHalType = "'yı";
        } else if (lastCharctrer == 'i') {
            belirtmeHalType = "'yi";
        } else if (lastCharctrer == 'o') {
            belirtmeHalType = "'yu";
        } else if (lastCharctrer == 'ö') {
            belirtmeHalType = "'yü";
        } else if (lastCharctrer == 'u') {
            belirtmeHalType = "'yu";
        } else if (lastCharctrer == 'ü') {
            belirtmeHalType = "'yü";
        }
        return belirtmeHalType;
    }

    /**
     * Called with the second-to-last character after the last one matched nothing. It returns the
     * apostrophe plus a single vowel grouped the same way as the last-letter table. Example:
     * "Tolunay" passes 'a' and gets "'ı". An empty return sends the builder on to the
     * third-to-last-character helper.
     */
    static String getBelirtmeHalForVowelAtOneBeforeLast(char secondLastCharacter) {
        String belirtmeHalType = "";
        //belirtmeHal
        if (secondLastCharacter == 'a') {
            belirtmeHalType = "'ı";
        } else if (secondLastCharacter == 'e') {
            belirtmeHalType = "'i";
        } else if (secondLastCharacter == 'ı') {
            belirtmeHalType = "'ı";
        } else if (secondLastCharacter == 'i') {
            belirtmeHalType = "'i";
        } else if (secondLastCharacter == 'o') {
            belirtmeHalType = "'u";
        } else if (secondLastCharacter == 'ö') {
            belirtmeHalType = "'ü";
        } else if (secondLastCharacter == 'u') {
            belirtmeHalType = "'u";
        } else if (secondLastCharacter == 'ü') {
            belirtmeHalType = "'ü";
        }
        return belirtmeHalType;
    }

    /**
     * Used when the name ends in a vowel. a/ı/o/u give "'ya" and e/i/ö/ü give "'ye". Example: "Bo"
     * ends in 'o', giving "Bo'ya". Any other character returns an empty string so the builder
     * falls through.
     */
    static String getYönelmeHalForVowelAtLast(char lastCharctrer) {
        String yönelmeHalType = "";
        if (lastCharctrer == 'a') {
            yönelmeHalType = "'ya";
        } else if (lastCharctrer == 'e') {
            yönelmeHalType = "'ye";
        } else if (lastCharctrer == 'ı') {
            yönelmeHalType = "'ya";
        } else if (lastCharctrer == 'i') {
            yönelmeHalType = "'ye";
        } else if (lastCharctrer == 'o') {
            yönelmeHalType = "'ya";
        } else if (lastCharctrer == 'ö') {
            yönelmeHalType = "'ye";
        } else if (lastCharctrer == 'u') {
            yönelmeHalType = "'ya";
        } else if (lastCharctrer == 'ü') {
            yönelmeHalType = "'ye";
        }
        return yönelmeHalType;
    }


    /**
     * Called with the second-to-last character of a name whose last character is not a listed
     * vowel. Back vowels give "'a" and front vowels give "'e". For example "Yavuz" passes 'u' and
     * gets "Yavuz'a". An empty return moves the builder to the third stage.
     */
    static String getYönelmeHalForVowelAtOneBeforeLast(char secondLastCharacter) {
        String yönelmeHalType = "";
        //yönelmeHal
        if (secondLastCharacter == 'a') {
            yönelmeHalType = "'a";
        } else if (secondLastCharacter == 'e') {
            yönelmeHalType = "'e";
        } else if (secondLastCharacter == 'ı') {
            yönelmeHalType = "'a";
        } else if (secondLastCharacter == 'i') {
            yönelmeHalType = "'e";
        } else if (secondLastCharacter == 'o') {
            yönelmeHalType = "'a";
        } else if (secondLastCharacter == 'ö') {
            yönelmeHalType = "'e";
        } else if (secondLastCharacter == 'u') {
            yönelmeHalType = "'a";
        } else if (secondLastCharacter == 'ü') {
            yönelmeHalType = "'e";
        }
        return yönelmeHalType;
    }

    /**
     * Used when the name ends in a vowel: the suffix starts with 'n' and its vowel matches that
     * final vowel. Example: "Oya" ends in 'a', giving "'nın"; "Bo" gives "'nun". Any character
     * outside the eight lowercase vowels returns an empty string.
     */
    static String getİyelikForVowelAtLast(char lastCharctrer) {
        String iyelikType = "";
        if (lastCharctrer == 'a') {
            iyelikType = "'nın";
        } else if (lastCharctrer == 'e') {
            iyelikType = "'nin";
        } else if (lastCharctrer == 'ı') {
            iyelikType = "'nın";
        } else if (lastCharctrer == 'i') {
            iyelikType = "'nin";
        } else if (lastCharctrer == 'o') {
            iyelikType = "'nun";
        } else if (lastCharctrer == 'ö') {
            iyelikType = "'nün";
        } else if (lastCharctrer == 'u') {
            iyelikType = "'nun";
        } else if (lastCharctrer == 'ü') {
            iyelikType = "'nün";
        }
        return iyelikType;
    }

    /**
     * Called with the second-to-last character once the last one matched nothing. It returns the
     * apostrophe, a matching vowel and n. Example: "Yavuz" passes 'u' and gets "'un"; "Özgür"
     * passes 'ü' and gets "'ün". An empty return hands the decision to the third-to-last-character
     * helper.
     */
    static String getİyelikForVowelAtOneBeforeLast(char secondLastCharacter) {
        String iyelikType = "";
        //iyelik
        if (secondLastCharacter == 'a') {
            iyelikType = "'ın";
        } else if (secondLastCharacter == 'e') {
            iyelikType = "'in";
        } else if (secondLastCharacter == 'ı') {
            iyelikType = "'ın";
        } else if (secondLastCharacter == 'i') {
            iyelikType = "'in";
        } else if (secondLastCharacter == 'o') {
            iyelikType = "'un";
        } else if (secondLastCharacter == 'ö') {
            iyelikType = "'ün";
        } else if (secondLastCharacter == 'u') {
            iyelikType = "'un";
        } else if (secondLastCharacter == 'ü') {
            iyelikType = "'ün";
        }
        return iyelikType;
    }
}
