-- Content database of the learning language Russian, reference language English (column suffix EN, LANGUAGE_MAP column en).
.read src/main/sql/content/tutorials.inc
INSERT INTO TRAINER_ITEM (_id, LEARNING_TEXT, REFERENCE_TEXT_EN, QUESTION_TEXT, ANSWER_TEXT, IMAGE_ID, GRAMMAR_TYPE, KIND, WORD_ORDER, SPEAKER_TYPE) VALUES
	(1, 'собака', 'the dog', '', NULL, 1, 'term', 1, 0, 0),
	(2, 'кошка', 'the cat', '', NULL, 2, 'term', 1, 0, 0),
	(3, 'дом', 'the house', 'Дом большой.', 'The house is big.', 3, 'term', 1, 0, 0),
	(4, 'дерево', 'the tree', 'Дерево зелёное.', 'The tree is green.', 4, 'term', 1, 0, 0),
	(5, 'яблоко', 'the apple', 'Яблоко красное.', 'The apple is red.', 5, 'term', 1, 0, 0),
	(6, 'книга', 'the book', 'Книга новая.', 'The book is new.', 6, 'term', 1, 0, 0),
	(7, 'Привет!', 'Hello!', '', NULL, 0, 'chunk', 2, 0, 1),
	(8, 'Как дела?', 'How are you?', '', NULL, 0, 'chunk', 3, 1, 1),
	(9, 'Хорошо, спасибо.', 'Fine, thanks.', '', NULL, 0, 'chunk', 3, 1, 3),
	(10, 'Меня зовут Анна.', 'My name is Anna.', '', NULL, 0, 'chunk', 3, 1, 3),
	(11, 'Я живу в Москве.', 'I live in Moscow.', '', NULL, 0, 'chunk', 3, 1, 2),
	(12, 'я читаю', 'I read', '', NULL, 0, 'form', 1, 0, 0),
	(13, 'ты читаешь', 'you read', '', NULL, 0, 'form', 1, 0, 0),
	(14, 'он читает', 'he reads', '', NULL, 0, 'form', 1, 0, 0),
	(15, 'мы читаем', 'we read', '', NULL, 0, 'form', 1, 0, 0),
	(16, 'Пока!', '', '', NULL, 0, 'chunk', 2, 0, 1),
	(17, 'Ну вот.', '', '', NULL, 0, 'chunk', 2, 0, 2);
INSERT INTO LANGUAGE_MAP SELECT _id, REFERENCE_TEXT_EN != '' FROM TRAINER_ITEM UNION ALL SELECT _id, 1 FROM TUTORIAL_PAGE;
UPDATE TRAINER_ITEM SET SOUND = 'tone_a.wav' WHERE _id IN (1, 7, 9);
UPDATE TRAINER_ITEM SET SOUND = 'tone_b.wav' WHERE _id IN (2, 8, 10);
UPDATE TRAINER_ITEM SET FAVORITE = 1 WHERE _id = 2;
UPDATE COURSE SET COURSE_TITLE_EN = 'Russian: ' || COURSE_TITLE_EN;
