-- Content database of the learning language German, reference language English (column suffix EN, LANGUAGE_MAP column en).
.read src/main/sql/content/tutorials.inc
INSERT INTO TRAINER_ITEM (_id, LEARNING_TEXT, REFERENCE_TEXT_EN, QUESTION_TEXT, ANSWER_TEXT, IMAGE_ID, GRAMMAR_TYPE, KIND, WORD_ORDER, SPEAKER_TYPE) VALUES
	(1, 'der Hund', 'the dog', '', NULL, 1, 'term', 1, 0, 0),
	(2, 'die Katze', 'the cat', '', NULL, 2, 'term', 1, 0, 0),
	(3, 'das Haus', 'the house', 'Das Haus ist groß.', 'The house is big.', 3, 'term', 1, 0, 0),
	(4, 'der Baum', 'the tree', 'Der Baum ist grün.', 'The tree is green.', 4, 'term', 1, 0, 0),
	(5, 'der Apfel', 'the apple', 'Der Apfel ist rot.', 'The apple is red.', 5, 'term', 1, 0, 0),
	(6, 'das Buch', 'the book', 'Das Buch ist neu.', 'The book is new.', 6, 'term', 1, 0, 0),
	(7, 'Hallo!', 'Hello!', '', NULL, 0, 'chunk', 2, 0, 1),
	(8, 'Wie geht es dir?', 'How are you?', '', NULL, 0, 'chunk', 3, 1, 1),
	(9, 'Mir geht es gut.', 'I am fine.', '', NULL, 0, 'chunk', 3, 1, 3),
	(10, 'Ich heiße Anna.', 'My name is Anna.', '', NULL, 0, 'chunk', 3, 1, 3),
	(11, 'Ich wohne in Berlin.', 'I live in Berlin.', '', NULL, 0, 'chunk', 3, 1, 2),
	(12, 'ich bin', 'I am', '', NULL, 0, 'form', 1, 0, 0),
	(13, 'du bist', 'you are', '', NULL, 0, 'form', 1, 0, 0),
	(14, 'er ist', 'he is', '', NULL, 0, 'form', 1, 0, 0),
	(15, 'wir sind', 'we are', '', NULL, 0, 'form', 1, 0, 0),
	(16, 'Tschüss!', '', '', NULL, 0, 'chunk', 2, 0, 1),
	(17, 'Servus!', '', '', NULL, 0, 'chunk', 2, 0, 2);
INSERT INTO LANGUAGE_MAP SELECT _id, REFERENCE_TEXT_EN != '' FROM TRAINER_ITEM UNION ALL SELECT _id, 1 FROM TUTORIAL_PAGE;
UPDATE TRAINER_ITEM SET SOUND = 'tone_a.wav' WHERE _id IN (1, 7, 9);
UPDATE TRAINER_ITEM SET SOUND = 'tone_b.wav' WHERE _id IN (2, 8, 10);
UPDATE TRAINER_ITEM SET FAVORITE = 1 WHERE _id = 2;
UPDATE COURSE SET COURSE_TITLE_EN = 'German: ' || COURSE_TITLE_EN;
